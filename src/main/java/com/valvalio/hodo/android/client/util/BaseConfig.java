/*
 * Holds the app version and screen metrics in static fields that initBaseConfig fills. It must run
 * before anything reads them, or they keep the Java defaults null, 0 and 0f. If the package lookup
 * fails, the exception is swallowed and the version fields stay unchanged, but display metrics are
 * still read.
 */
package com.valvalio.hodo.android.client.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class BaseConfig {
	// app版本号
	public static String versionName;
	public static int versionCode;

	// 获取手机屏幕等信息
	public static int width;
	public static int height;
	public static float density;

	public static final void initBaseConfig(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			BaseConfig.versionName = pi.versionName;
			BaseConfig.versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		/** 初始化尺寸信息 */
		initDisplay(context);
	}

	/**
	 * Width and height are in physical pixels for the current orientation; density is the
	 * dp-to-pixel scale factor.
	 */
	private static void initDisplay(Context context) {
		Resources resource = context.getResources();
		DisplayMetrics dm = resource.getDisplayMetrics();
		BaseConfig.width = dm.widthPixels;
		BaseConfig.height = dm.heightPixels;
		BaseConfig.density = dm.density;
	}
}
