// Stand-in for Umeng analytics: events go nowhere and no online parameter is set.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static String getConfigParams(Context context, String key) {
        return "";
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }
}
