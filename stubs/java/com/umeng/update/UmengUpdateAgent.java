// Stand-in for Umeng's update check: there is no update service, so a check finds nothing new.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    private static boolean updateOnlyWifi = true;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void update(Context context) {
        // Only logs; Umeng's agent asks its server for a newer version.
        Log.d("UmengUpdateAgent", "no update (only wifi: " + updateOnlyWifi + ")");
    }
}
