// Stand-in for Umeng analytics: sessions, events and the signed-in profile go to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        // Only logs; Umeng's agent records the session for its analytics service.
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Log.d(TAG, "event " + eventId + " " + map + " " + value);
    }

    public static void onProfileSignIn(String userId) {
        Log.d(TAG, "sign in " + userId);
    }

    public static void onProfileSignOff() {
        Log.d(TAG, "sign off");
    }

    /** Online parameters: none are set, so every key reads "". */
    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
