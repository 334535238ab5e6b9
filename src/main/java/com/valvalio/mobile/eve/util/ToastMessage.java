/*
 * Shows a short toast from either literal text or a string resource.
 */
package com.valvalio.mobile.eve.util;

import android.content.Context;
import android.widget.Toast;

public class ToastMessage {

	/**
	 * <p>
	 * 功能：短时间显示Toast
	 * </p>
	 */
	public static void showMsg(Context context, String Msg) {
		Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Msg is a string resource id; an unknown id throws.
	 */
	public static void showMsg(Context context, int Msg) {
		Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();
	}
}
