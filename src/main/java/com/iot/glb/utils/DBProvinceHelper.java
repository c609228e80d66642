package com.iot.glb.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iot.glb.bean.Country;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 城市库: 首次打开时把 assets/city.txt (每行 "城市,拼音") 导入 city 表
 */
public class DBProvinceHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "city.db";
	private static final String CITY_FILE = "city.txt";

	private final Context context;

	public DBProvinceHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context.getApplicationContext();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE city (name TEXT NOT NULL, pinyin TEXT NOT NULL)");
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(context.getAssets().open(CITY_FILE), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] fields = line.split(",");
					if (fields.length < 2) continue;
					ContentValues values = new ContentValues();
					values.put("name", fields[0].trim());
					values.put("pinyin", fields[1].trim());
					db.insert("city", null, values);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("city list missing: " + CITY_FILE, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 所有城市, 按导入顺序
	 */
	public static ArrayList<Country> getCountries(Context context) {
		ArrayList<Country> countries = new ArrayList<Country>();
		DBProvinceHelper helper = new DBProvinceHelper(context);
		Cursor cursor = helper.getReadableDatabase().query("city", new String[]{"name", "pinyin"},
				null, null, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				countries.add(new Country(cursor.getString(0), cursor.getString(1), ""));
			}
		} finally {
			cursor.close();
			helper.close();
		}
		return countries;
	}
}
