/*
 * Stand-in for the Senter ID-card reader SDK's settings helper, which can't be had here. Written
 * from the app's calls in ExpertOpenAccountActivity: static getData(Context, String) and
 * saveData(Context, String, String), with keys such as "CN.COM.SENTER.BLUEADDRESS".
 * Values are kept in the app's SharedPreferences file "senter_reader_settings". getData returns
 * "" for a key never saved (the caller calls trim() on the result).
 */
package cn.com.senter.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareReferenceSaver {

    private static final String PREFS_NAME = "senter_reader_settings";

    private ShareReferenceSaver() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The value saved under key, or "" when none was saved. */
    public static String getData(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void saveData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }
}
