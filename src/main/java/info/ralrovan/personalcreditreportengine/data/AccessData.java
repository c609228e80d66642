/*
 * Keeps SDK session state in one SharedPreferences file, with static get/set pairs keyed by the
 * constants below. The state covers a request counter, report status, app key, auth id, report
 * data, processing time, a DVC flag, a time stamp and a start method string. Every setter skips
 * the write when context is null, and some also skip null or empty values. Each write is committed
 * synchronously, so a getter called right after sees the new value. Only report data is
 * Base64-encoded on write and decoded on read. clear removes every key, so getters then return
 * their defaults.
 */
package info.ralrovan.personalcreditreportengine.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talk.personalcreditreport.utils.Base64;

public class AccessData {
	private static final String PREFS_NAME = "com.talk.personalcreditreportsdk.DATA";

	private static final String KEY_REQUEST_ID = "request_id";
	private static final String KEY_REPORT_STATUS = "report_status";
	private static final String KEY_APP_KEY = "app_key";
	private static final String KEY_AUTH_ID = "auth_id";
	private static final String KEY_REPORT_DATA = "report_data";
	private static final String KEY_REPORT_PROCESSING_TIME = "report_processing_time";
	private static final String KEY_DVC_STATE = "DVC_STATE";
	private static final String KEY_TIME_STAMP = "KEY_TIME_STAMP";
	private static final String KEY_SDK_START_METHOD = "sdkStartMethod";

	/**
	 * Stored by constant name and read back with valueOf, so renaming or removing a constant makes
	 * an already stored value throw IllegalArgumentException in getReportStatus.
	 */
	public enum ReportStatus {
		LOGOUT, LOGGED_NONE_REPORT, LOGGED_REPORT_CREATED, LOGGED_REPORT_CREATING, LOGGED_REPORT_OLD,LOGGED_NONE_CREDIT_INFO
	}

	public static void setSdkStartMethod(Context context,String sdkStartMethod) {
		if (context != null) {
			SharedPreferences.Editor mEditor = context.getSharedPreferences(PREFS_NAME, 32768).edit();
			mEditor.putString(KEY_SDK_START_METHOD, sdkStartMethod);
			mEditor.commit();
		}
	}

	public static String getSdkStartMethod(Context context) {
		if(context!=null){
			return context.getSharedPreferences(PREFS_NAME, 32768).getString(KEY_SDK_START_METHOD, "");
		}else{
			return "";
		}
	}
	
	/**
	 * Synchronized on the class like nextRequestId, so a direct set cannot interleave with an
	 * increment. The lock is reentrant, which lets nextRequestId call this method while holding
	 * it.
	 */
	public static synchronized void setRequestId(Context context, int requestId) {
		if (context != null) {
			SharedPreferences.Editor mEditor = context.getSharedPreferences(PREFS_NAME, 32768).edit();
			mEditor.putInt(KEY_REQUEST_ID, requestId);
			mEditor.commit();
		}
	}

	/**
	 * Read, add one, write back, all under the class lock. With nothing stored the default 0 gives
	 * 1, and a stored 5 gives 6. Unlike the setters there is no null check, so a null context
	 * throws here. After clear the counter restarts at 1.
	 */
	public static synchronized int nextRequestId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, 32768);
		int requestId = sp.getInt(KEY_REQUEST_ID, 0) + 1;
		setRequestId(context, requestId);
		return requestId;
	}

	public static void setDvcState(Context context, boolean dvcState) {
		if (context != null) {
			SharedPreferences.Editor mEditor = context.getSharedPreferences(PREFS_NAME, 32768).edit();
			mEditor.putBoolean(KEY_DVC_STATE, dvcState);
			mEditor.commit();
		}
	}

	public static boolean getDvcState(Context context) {
		if (context != null) {
			return context.getSharedPreferences(PREFS_NAME, 32768).getBoolean(KEY_DVC_STATE, false);
		} else {
			return false;
		}
	}

	public static void setReportProcessingTime(Context context, long processingTime) {
		if (context != null) {
			SharedPreferences.Editor mEditor = context.getSharedPreferences(PREFS_NAME, 32768).edit();
			mEditor.putLong(KEY_REPORT_PROCESSING_TIME, processingTime);
			mEditor.commit();
		}
	}

	public static long getReportProcessingTime(Context context) {
		if (context != null) {
			return context.getSharedPreferences(PREFS_NAME, 32768).getLong(KEY_REPORT_PROCESSING_TIME, 0l);
		} else {
			return 0l;
		}
	}

	/**
	 * Writes status.toString(), which for this enum is the constant name that getReportStatus
	 * parses. A null status leaves the stored value unchanged.
	 */
	public static void setReportStatus(Context context, ReportStatus status) {
		if (context != null && status != null) {
			SharedPreferences.Editor mEditor = context.getSharedPreferences(PREFS_NAME, 32768).edit();
			mEditor.putString(KEY_REPORT_STATUS, status.toString());
			mEditor.commit();
		}
	}

	/**
	 * Falls back to LOGOUT when nothing is stored, for example after clear. The context must be
	 * non-null, and a stored string that is not a constant name throws.
	 */
	public static ReportStatus getReportStatus(Context context) {
		return ReportStatus.valueOf(context.getSharedPreferences(PREFS_NAME, 32768).getString(KEY_REPORT_STATUS, ReportStatus.LOGOUT.toString()));
	}

	public static void setAppKey(Context context, String appkey) {
		if (context != null && appkey != null) {
			SharedPreferences.Editor mEditor = context.getSharedPreferences(PREFS_NAME, 32768).edit();
			mEditor.putString(KEY_APP_KEY, appkey);
			mEditor.commit();
		}
	}

	/**
	 * No null check, so the context must be non-null. Returns "" when no key was ever set.
	 */
	public static String getAppKey(Context context) {
		return context.getSharedPreferences(PREFS_NAME, 32768).getString(KEY_APP_KEY, "");
	}

	public static void setTimeStamp(Context context, String timeStamp) {
		if (context != null && timeStamp != null) {
			SharedPreferences.Editor mEditor = context.getSharedPreferences(PREFS_NAME, 32768).edit();
			mEditor.putString(KEY_TIME_STAMP, timeStamp);
			mEditor.commit();
		}
	}

	/**
	 * The default is the string "0", not "", so callers parsing it as a number get zero before any
	 * time stamp is saved.
	 */
	public static String getTimeStamp(Context context) {
		return context.getSharedPreferences(PREFS_NAME, 32768).getString(KEY_TIME_STAMP, "0");
	}

	/**
	 * Empty or null ids are ignored, so a stored auth id cannot be blanked this way; only clear
	 * removes it.
	 */
	public static void setAuthId(Context context, String authId) {
		if (context != null && !TextUtils.isEmpty(authId)) {
			SharedPreferences.Editor mEditor = context.getSharedPreferences(PREFS_NAME, 32768).edit();
			mEditor.putString(KEY_AUTH_ID, authId);
			mEditor.commit();
		}
	}

	public static String getAuthId(Context context) {
		return context.getSharedPreferences(PREFS_NAME, 32768).getString(KEY_AUTH_ID, "");
	}

	/**
	 * Encodes the string's bytes in the platform default charset. getReportData rebuilds the
	 * string with the same charset, so the two must run with matching defaults. Empty input is
	 * ignored, as in setAuthId.
	 */
	public static void setReportData(Context context, String reportData) {
		if (context != null && !TextUtils.isEmpty(reportData)) {
			SharedPreferences.Editor mEditor = context.getSharedPreferences(PREFS_NAME, 32768).edit();
			mEditor.putString(KEY_REPORT_DATA, Base64.encode(reportData.getBytes()));
			mEditor.commit();
		}
	}

	/**
	 * Passes the stored text, or "" when nothing is stored, through the helper's decode. The
	 * context must be non-null.
	 */
	public static String getReportData(Context context) {
		String reportData = context.getSharedPreferences(PREFS_NAME, 32768).getString(KEY_REPORT_DATA, "");
		return new String(Base64.decode(reportData));
	}

	/**
	 * Removes every key in this file, including the request counter and status. It does not touch
	 * the login-info file.
	 */
	public static void clear(Context context) {
		if (context != null) {
			SharedPreferences.Editor mEditor = context.getSharedPreferences(PREFS_NAME, 32768).edit();
			mEditor.clear();
			mEditor.commit();
		}
	}
}
