/*
 * Shows a searchable list of cities, with fixed hot cities first and then database entries sorted
 * by their first pinyin letter, and returns the tapped entry to the caller as a Country extra.
 * setUpViews creates the views and shared state, setUpDatas builds the data, the adapter and the
 * letter overlay, and setListenner wires the row, location and search handlers. Each new
 * ListAdapter rebuilds the letterPositions and sectionLetters fields that the side letter index
 * reads. The overlay is a separate window added in setUpDatas and removed in onDestroy, and a
 * Handler hides it after each letter touch.
 */
package com.iot.glb.ui.loan.big;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Country;
import com.iot.glb.utils.DBProvinceHelper;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.widght.MyLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CountryChooseActivity extends BaseTitleActivity {

	private ListView listView;
	private BaseAdapter adapter;
	private TextView overlayText;
	private MyLetterListView letterListView;
	/**
	 * Maps a section letter to the first index of that section in the list currently shown; it is
	 * replaced whenever a ListAdapter is built, so it tracks the latest filter.
	 */
	private HashMap<String, Integer> letterPositions;
	/**
	 * Same length as the shown list; only indexes where a new section starts hold a letter, the
	 * rest stay null.
	 */
	private String[] sectionLetters;
	private Handler handler;
	private EditText searchInput;
	private OverlayThread overlayThread;
	private LinearLayout cityLocation;
	TextView cityText;
	/**
	 * The list currently shown, which the search filter reassigns; row clicks index into it.
	 */
	ArrayList<Country> countries;
	/**
	 * The full hot-plus-database list that every search filters from.
	 */
	ArrayList<Country> allCountries;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setUpViews must run before setUpDatas, because it creates the countries list, the
		// handler and the overlay runnable used there.
		setContentView(R.layout.activity_country_choose);
		this.setUpViews();
		this.setUpDatas();
		this.setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		listView = (ListView) findViewById(R.id.list_view);
		cityLocation = (LinearLayout) findViewById(R.id.city_location);
		cityText = (TextView) findViewById(R.id.country_city);
		countries = new ArrayList<Country>();
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		letterPositions = new HashMap<String, Integer>();
		searchInput = (EditText) findViewById(R.id.country_search);
		handler = new Handler();
		overlayThread = new OverlayThread();
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("选择城市");
		this.initCities();
		listView.setAdapter(adapter);
		addOverlayView();
		// Replaces the adapter set just above, and its constructor fills the letter lookup from
		// the full list.
		updateAdapter(countries);

		// A cached location that is missing or null both show the failure text.
		if (CreditApplication.getInstance().hasData("BAI_DU_LOCATION")) {
			BDLocation location = (BDLocation) CreditApplication.getInstance()
					.getData("BAI_DU_LOCATION");
			if (location == null) {
				this.cityText.setText("定位失败");
			} else {
				this.cityText.setText(location.getCity());
			}
		} else {
			this.cityText.setText("定位失败");
		}

	}

	@Override
	protected void setListenner() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// countries is the list last passed to updateAdapter, so the position matches the
				// filtered row that was tapped.
				Country name = countries.get(position);
				loadStatic(pageUrl.get("url"), pageUrl == null ? ""
						: pageUrl.get("title") + "_" + name.getName());
				Intent it = new Intent();
				// The caller reads the chosen city under the key country.
				it.putExtra("country", name);
				setResult(RESULT_OK, it);
				context.finish();
			}
		});
		cityLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns a result only when a non-null location is cached; otherwise the tap does
				// nothing. The returned Country carries only the displayed city name.
				if (CreditApplication.getInstance().hasData("BAI_DU_LOCATION")) {
					if (CreditApplication.getInstance()
							.getData("BAI_DU_LOCATION") != null) {
						Country name = new Country();
						name.setName(CountryChooseActivity.this.cityText
								.getText().toString());

						Intent it = new Intent();
						it.putExtra("country", name);
						setResult(RESULT_OK, it);
						context.finish();
					}
				}
			}
		});
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String cs = s.toString();
				// Filtering always starts from allCountries, so deleting characters widens the
				// results again.
				countries = FileUtil.filterCountries(allCountries, cs);
				updateAdapter(countries);
			}
		});
	}

	/**
	 * 热门城市在前，数据库中的城市按拼音排序后追加
	 */
	public void initCities() {
		Country c1 = new Country("上海", "", "");
		countries.add(c1);
		Country c2 = new Country("北京", "", "");
		countries.add(c2);

		Country c3 = new Country("广州", "", "");
		countries.add(c3);

		Country c4 = new Country("深圳", "", "");
		countries.add(c4);

		Country c5 = new Country("武汉", "", "");
		countries.add(c5);

		Country c6 = new Country("天津", "", "");
		countries.add(c6);

		Country c7 = new Country("西安", "", "");
		countries.add(c7);

		Country c8 = new Country("南京", "", "");
		countries.add(c8);

		Country c9 = new Country("杭州", "", "");
		countries.add(c9);

		Country c10 = new Country("成都", "", "");
		countries.add(c10);

		Country c11 = new Country("重庆", "", "");
		countries.add(c11);
		// allCountries briefly holds the sorted database list, which is appended after the 11 hot
		// cities, and then points to that combined list. Later searches reassign countries, so
		// allCountries keeps the full list.
		this.allCountries = this.loadProvinces();
		this.countries.addAll(allCountries);
		this.allCountries = countries;
	}

	private ArrayList<Country> loadProvinces() {
		DBProvinceHelper db = new DBProvinceHelper(this);
		ArrayList<Country> countries = DBProvinceHelper.getCountries(context);
		// Only the first pinyin character is compared, so entries with the same initial compare
		// equal; Collections.sort is stable and keeps their database order.
		Collections.sort(countries, pinyinComparator);
		return countries;
	}

	Comparator pinyinComparator = new Comparator() {
		@Override
		public int compare(Object o1, Object o2) {
			return compareByPinyin((Country) o1, (Country) o2);
		}

		public int compareByPinyin(Country o1, Country o2) {
			// substring(0, 1) throws on an empty pinyin string.
			String py1 = o1.getPingyin().substring(0, 1);
			String py2 = o2.getPingyin().substring(0, 1);
			int comResult = py1.compareTo(py2);
			if (comResult == 0) {
				comResult = py1.compareTo(py2);
			}
			return comResult;
		}
	};

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// A letter with no section in the current list, for example after a search, is
			// ignored.
			if (letterPositions.get(s) != null) {
				int position = letterPositions.get(s);
				listView.setSelection(position);
				overlayText.setText(sectionLetters[position]);
				overlayText.setVisibility(View.VISIBLE);
				// Removing the pending runnable before posting restarts the timer, so the overlay
				// hides 1500 ms after the last letter change rather than after the first.
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	private void updateAdapter(List<Country> list) {
		adapter = new ListAdapter(this, list);
		listView.setAdapter(adapter);
	}

	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlayText.setVisibility(View.GONE);
		}

	}

	/**
	 * The overlay is a window of its own, so it floats over the list without being part of the
	 * layout.
	 */
	private void addOverlayView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		overlayText = (TextView) inflater.inflate(R.layout.textview_overlay,
				null);
		overlayText.setVisibility(View.INVISIBLE);
		// The not-focusable and not-touchable flags let touches pass through to the list below; it
		// stays invisible until a letter is touched.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayText, lp);
	}

	@Override
	public void onDestroy() {
		// The view was added to the window manager in addOverlayView, so it must be removed here
		// before the activity goes away.
		if (overlayText != null) {
			WindowManager windowManager = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(overlayText);
		}
		super.onDestroy();
	}

	public class ListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<Country> countries;
		final int itemTypes = 2;

		public ListAdapter(Context context, List<Country> countries) {
			this.inflater = LayoutInflater.from(context);
			this.countries = countries;
			// Writes the outer activity's lookup fields, so building any adapter replaces the
			// index that the letter listener uses.
			letterPositions = new HashMap<String, Integer>();
			sectionLetters = new String[countries.size()];
			
			for (int i = 0; i < countries.size(); i++) {
				String currentStr = getSectionLetter(countries.get(i).getPingyin());
				// Row 0 compares against " ", which never equals a section letter, so the first
				// row always starts a section. For example, letters #, #, A, A, B give #→0, A→2
				// and B→4.
				String previewStr = (i - 1) >= 0 ? getSectionLetter(countries.get(i - 1).getPingyin())
						: " ";
				if (!previewStr.equals(currentStr)) {
					String name = getSectionLetter(countries.get(i).getPingyin());
					letterPositions.put(name, i);
					sectionLetters[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return countries.size();
		}

		@Override
		public Object getItem(int position) {
			return countries.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_country_choose,
						null);
				holder = new ViewHolder();
				holder.alphaText = (TextView) convertView
						.findViewById(R.id.alpha);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A header shows only on the first row of each section; rows after it hide the letter
			// view, which recycled views may have left visible.
			if (position >= 0) {
				String currentName = countries.get(position).getName();
				holder.nameText.setText(currentName);

				String currentStr = getSectionLetter(countries.get(position).getPingyin());
				String previewStr = (position - 1) >= 0 ? getSectionLetter(countries.get(position - 1).getPingyin())
						: " ";
				if (!previewStr.equals(currentStr)) {
					holder.alphaText.setVisibility(View.VISIBLE);
					// The # section, which holds entries with a blank or non-letter pinyin, is
					// labelled as the hot-city header.
					if (currentStr.equals("#")) {
						currentStr = "热门城市";
					}
					holder.alphaText.setText(currentStr);
				} else {
					holder.alphaText.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		private class ShViewHolder {
			EditText editText;
		}

		private class ViewHolder {
			TextView nameText;
			TextView alphaText;
		}
	}

	/**
	 * A pinyin of "-" maps to &, a blank one to #, a leading ASCII letter to its uppercase form ("
	 * beijing" gives B after trimming), and anything else to #.
	 */
	private String getSectionLetter(String name) {
		String sectionLetter = "";
		if (name.equals("-")) {
			sectionLetter = "&";
		} else if (name == null) {
			sectionLetter = "#";
		} else if (name.trim().length() == 0) {
			sectionLetter = "#";
		} else {
			char head = name.trim().substring(0, 1).charAt(0);
			// The single-character test accepts only A–Z and a–z, so a leading digit or CJK
			// character falls to #.
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(head + "").matches()) {
				sectionLetter = (head + "").toUpperCase();
			} else {
				sectionLetter = "#";
			}
		}
		return sectionLetter;
	}
}
