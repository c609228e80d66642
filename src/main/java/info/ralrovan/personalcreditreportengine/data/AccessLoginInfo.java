/*
 * Stores login name, password, real name and id number in a preferences file separate from
 * AccessData. Each value is Base64-encoded from its default-charset bytes before a synchronous
 * commit, and decoded the same way on read. Setters do nothing when context or the value is null.
 * Getters return null for a null context and otherwise decode the stored text, using "" when the
 * key is absent. clear empties only this file.
 */
package info.ralrovan.personalcreditreportengine.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.talk.personalcreditreport.utils.Base64;

public class AccessLoginInfo {
    private static final String PREFS_NAME = "com.talk.personalcreditreportsdk.login_info";

    private static final String KEY_LOGIN_NAME = "login_name";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_REAL_NAME = "real_name";
    private static final String KEY_ID_NUMBER = "id_number";

    /**
     * The four setters differ only in key. Each encodes before writing, so the raw string never
     * goes into the file as written.
     */
    public static void setLoginName(Context context, String loginName) {
        if (context != null && loginName != null) {
            SharedPreferences.Editor mEditor = context.getSharedPreferences(PREFS_NAME, 32768).edit();
            mEditor.putString(KEY_LOGIN_NAME, Base64.encode(loginName.getBytes()));
            mEditor.commit();
        }
    }

    public static void setPassword(Context context, String password) {
        if (context != null && password != null) {
            SharedPreferences.Editor mEditor = context.getSharedPreferences(PREFS_NAME, 32768).edit();
            mEditor.putString(KEY_PASSWORD, Base64.encode(password.getBytes()));
            mEditor.commit();
        }
    }

    public static void setRealName(Context context, String realName) {
        if (context != null && realName != null) {
            SharedPreferences.Editor mEditor = context.getSharedPreferences(PREFS_NAME, 32768).edit();
            mEditor.putString(KEY_REAL_NAME, Base64.encode(realName.getBytes()));
            mEditor.commit();
        }
    }

    public static void setIdNumber(Context context, String idNumber) {
        if (context != null && idNumber != null) {
            SharedPreferences.Editor mEditor = context.getSharedPreferences(PREFS_NAME, 32768).edit();
            mEditor.putString(KEY_ID_NUMBER, Base64.encode(idNumber.getBytes()));
            mEditor.commit();
        }
    }

    /**
     * The new String() assigned first is replaced by the stored value straight away. The result
     * comes from decoding whatever getString returns.
     */
    public static String getLoginName(Context context) {
        if (context == null) {
            return null;
        } else {
            String s = new String();
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 32768);
            s = prefs.getString(KEY_LOGIN_NAME, "");
            return new String(Base64.decode(s));
        }
    }

    /**
     * Same steps as getLoginName, using the password key.
     */
    public static String getPassword(Context context) {
        if (context == null) {
            return null;
        } else {
            String s = new String();
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 32768);
            s = prefs.getString(KEY_PASSWORD, "");
            return new String(Base64.decode(s));
        }
    }

    public static String getRealName(Context context) {
        if (context == null) {
            return null;
        } else {
            String s = new String();
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 32768);
            s = prefs.getString(KEY_REAL_NAME, "");
            return new String(Base64.decode(s));
        }
    }

    public static String getIdNumber(Context context) {
        if (context == null) {
            return null;
        } else {
            String s = new String();
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 32768);
            s = prefs.getString(KEY_ID_NUMBER, "");
            return new String(Base64.decode(s));
        }
    }

    /**
     * Clears only the login-info file; AccessData.clear must be called separately to reset session
     * state.
     */
    public static void clear(Context context) {
        if (context != null) {
            SharedPreferences.Editor mEditor = context.getSharedPreferences(PREFS_NAME, 32768).edit();
            mEditor.clear();
            mEditor.commit();
        }
    }
}
