/*
 * Stateless static helpers used across the engine: text masking, hiding the keyboard, reading
 * assets, getting a device id with a UUID fallback, the SDK tag, the manifest app key, and screen
 * size. Each method depends only on its arguments and the Context it is given, so they can be
 * called in any order.
 */
package info.ralrovan.personalcreditreportengine.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class Tools {

    /**
     * Keeps the last unMaskedLength characters and stars the rest, e.g. maskText("123456", 2)
     * gives "****56".
     */
    public static String maskText(String text, int unMaskedLength) {
        return maskTextRange(text, 0, unMaskedLength);
    }


    /**
     * startPos counts leading characters kept and endPos counts trailing characters kept; indices
     * from startPos up to length-endPos-1 become "*". For example, ("13812345678", 3, 4) gives
     * "138****5678". Empty text, or an endPos of zero or less, returns "".
     */
    public static String maskTextRange(String text, int startPos, int endPos) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(text) && text.length() > (text.length() - endPos)) {
            for (int i = 0; i < text.length(); i++) {
                if (i < (text.length() - endPos) && i > (startPos - 1)) {
                    sb.append("*");
                } else {
                    sb.append(text.charAt(i));
                }
            }
        }
        return sb.toString();
    }


    public static void hideKeyboard(Activity activity) {
        // A missing focused view makes getCurrentFocus return null; the resulting exception is
        // caught and printed.
        try {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String readAsset(Context context, String fileName) {

        String assetStr = "";
        try {
            InputStream is = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the asset in 1024-byte chunks, then decodes the bytes with the platform
            // default charset.
            byte[] bts = new byte[1024];
            int len;
            try {
                while ((len = is.read(bts)) != -1) {
                    out.write(bts, 0, len);
                }
                out.close();
                is.close();
            } catch (IOException e) {
            }
            assetStr = out.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return assetStr;
    }


    public static String getDeviceId(Context context) {
        String deviceId = "";

        // The do-while(false) lets break jump straight to the return.
        do {
            if (context == null) {
                // A fresh random UUID is made on each fallback, so the id is not stable across
                // calls when the telephony id is unavailable.
                deviceId = UUID.randomUUID().toString();
                break;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                deviceId = UUID.randomUUID().toString();
            } else {
                deviceId = tm.getDeviceId();
                if (deviceId == null) {
                    deviceId = UUID.randomUUID().toString();
                }
            }
        } while (false);
        return deviceId;
    }

    public static String getSdkTag() {
        // Joins the prefix and version, giving "report_AndroidVV1.3.3691".
        return Constant.platformPrefix + Constant.sdkVersion;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Reads the "kc_pcr_appkey" manifest meta-data. It returns "" on any exception, including
     * absent meta-data, and null if the meta-data exists without that key.
     */
    public static String getAppKey(Context context) {
        String appKey = "";
        try {
            appKey = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("kc_pcr_appkey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appKey;
    }

    public static boolean isAvailable(Context context) {
        // Returns true whatever the context.
        return true;
    }

    /**
     * Reports the default display's width in pixels; getScreenHeight does the same for height.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

}
