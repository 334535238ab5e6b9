/*
 * Keeps the push binding flag in the app's default shared preferences and reads string values from
 * the application's manifest meta-data.
 */
package com.valvalio.hodo.android.bpush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * 推送的工具方法：绑定状态保存在偏好设置中，api_key从AndroidManifest.xml的meta-data读取
 */
public class Utils {
	public static final String BIND_FLAG = "bind_flag";

	public static boolean hasBind(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(BIND_FLAG, false);
	}

	public static void setBind(Context context, boolean flag) {
		// commit writes synchronously, and its boolean result is ignored here.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(BIND_FLAG, flag).commit();
	}

	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// Null when the application has no meta-data at all or the key is missing;
			// Bundle.getString also gives null when the stored value is not a string.
			return metaData == null ? null : metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
