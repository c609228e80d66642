/*
 * Wraps one Android SharedPreferences file behind typed protected get and put helpers for
 * subclasses, each put committing a single-key edit synchronously. Keys can be given as strings or
 * as string resource ids; ids are resolved through the held Context before the same string-keyed
 * path runs. The underlying SharedPreferences object is fetched lazily and cached in a static
 * field shared by every instance.
 */
package com.iot.glb.pref;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferenceOpenHelper {

	private Context context;

	private String prefName;

	private int mode;

	/**
	 * Static, so the first instance to read or write fixes the file for all instances of all
	 * subclasses. A later instance with another prefName still uses that first file.
	 */
	private static SharedPreferences sharedPreferences;

	public PreferenceOpenHelper(Context context, String prefName) {
		this.context = context;
		this.prefName = prefName;
		// Mode is always MODE_PRIVATE; no constructor accepts another.
		mode = Context.MODE_PRIVATE;
	}

	private SharedPreferences getPreferences() {
		if (sharedPreferences == null)
			sharedPreferences = context.getSharedPreferences(prefName, mode);
		return sharedPreferences;
	}

	/**
	 * get context instance.
	 */
	protected Context getContext() {
		return this.context;
	}

	protected String getString2(String key, String defaultValue) {
		return getPreferences().getString(key, defaultValue);
	}

	protected int getInt2(String key, int defaultValue) {
		return getPreferences().getInt(key, defaultValue);
	}

	protected long getLong2(String key, long defaultValue) {
		return getPreferences().getLong(key, defaultValue);
	}

	protected boolean getBoolean2(String key, boolean defaultValue) {
		return getPreferences().getBoolean(key, defaultValue);
	}

	protected float getFloat2(String key, float defaultValue) {
		return getPreferences().getFloat(key, defaultValue);
	}

	/**
	 * commit() writes synchronously and returns false if the write to storage fails. Each put
	 * opens its own editor, so two puts are two separate writes.
	 */
	protected boolean putString2(String key, String value) {
		return getPreferences().edit().putString(key, value).commit();
	}

	protected boolean putInt2(String key, int value) {
		return getPreferences().edit().putInt(key, value).commit();
	}

	protected boolean putLong2(String key, long value) {
		return getPreferences().edit().putLong(key, value).commit();
	}

	protected boolean putBoolean2(String key, boolean value) {
		return getPreferences().edit().putBoolean(key, value).commit();
	}

	protected boolean putFloat2(String key, float value) {
		return getPreferences().edit().putFloat(key, value).commit();
	}


	/**
	 * Returns a fresh editor whose changes take effect only once the caller commits or applies it,
	 * which lets several keys be written together.
	 */
	protected SharedPreferences.Editor getEditor(){
		return getPreferences().edit();
	}

	/**
	 * The resource string is the key. An id with no string resource makes Context.getString throw
	 * Resources.NotFoundException.
	 */
	protected String getStringById(int id, String defaultValue) {
		return getString2(this.context.getString(id), defaultValue);
	}

	protected boolean contains2(String key){
		return getPreferences().contains(key);
	}

	protected int getIntById(int id, int defaultValue) {
		return getInt2(this.context.getString(id), defaultValue);
	}

	protected float getFloatById(int id, float defaultValue) {
		return getFloat2(this.context.getString(id), defaultValue);
	}

	protected boolean getBooleanById(int id, boolean defaultValue) {
		return getBoolean2(this.context.getString(id), defaultValue);
	}

	protected long getLongById(int id, long defaultValue) {
		return getLong2(this.context.getString(id), defaultValue);
	}

	protected boolean putIntById(int id, int value) {
		return putInt2(this.context.getString(id), value);
	}

	protected boolean putFloatById(int id, float value) {
		return putFloat2(this.context.getString(id), value);
	}

	protected boolean putBooleanById(int id, boolean value) {
		return putBoolean2(this.context.getString(id), value);
	}

	protected boolean putStringById(int id, String value) {
		return putString2(this.context.getString(id), value);
	}

	protected boolean putLongById(int id, long value) {
		return putLong2(this.context.getString(id), value);
	}

	protected boolean remove2(String key){
		return getEditor().remove(key).commit();
	}

}
