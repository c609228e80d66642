/*
 * Keeps the special report's cache in one SharedPreferences file: the timestamp last returned with
 * the report URL, the timestamp last returned with the report HTML, and the HTML itself. Each
 * setter ignores a null context or value and writes with commit, which saves before returning.
 * Getters fall back to "0" for timestamps and null for HTML. SpecialReportRequestEngine sends the
 * stored timestamps with its requests and replaces them after each successful reply.
 */
package info.ralrovan.personalcreditreportengine.special;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description:专用报告数据的存储
 */
public class AccessSpecialData {

    private static final String PREFS_NAME = "com.talk.personalcreditreportsdk.special.DATA";
    private static final String URL_TIME_STAMP_KEY = "KEY_URL_TIME_STAMP";
    private static final String HTML_TIME_STAMP_KEY = "KEY_HTML_TIME_STAMP";
    private static final String HTML_DATA_KEY = "KEY_HTML_DATA";

    public static void setUrlTimeStamp(Context context, String time) {
        if (context == null || time == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(URL_TIME_STAMP_KEY, time);
        editor.commit();
    }

    /**
     * Returns "0" until a URL request has succeeded, so the first such request sends "0" as its
     * timestamp.
     */
    public static String getUrlTimeStamp(Context context) {
        return context
                .getSharedPreferences(PREFS_NAME, Context.MODE_APPEND)
                .getString(URL_TIME_STAMP_KEY, "0");
    }

    public static void setHtmlTimeStamp(Context context, String time) {
        if (context == null || time == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(HTML_TIME_STAMP_KEY, time);
        editor.commit();
    }

    public static String getHtmlTimeStamp(Context context) {
        return context
                .getSharedPreferences(PREFS_NAME, Context.MODE_APPEND)
                .getString(HTML_TIME_STAMP_KEY, "0");
    }

    public static void setHtmlData(Context context, String html) {
        if (context == null || html == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(HTML_DATA_KEY, html);
        editor.commit();
    }

    /**
     * Null when nothing was saved; the engine's empty-HTML fallback passes this value on as is.
     */
    public static String getHtmlData(Context context) {
        return context
                .getSharedPreferences(PREFS_NAME, Context.MODE_APPEND)
                .getString(HTML_DATA_KEY, null);
    }

    /**
     * Removes every entry in this file, so both timestamps read as "0" and the HTML as null
     * afterwards.
     */
    public static void clearAll(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }
}
