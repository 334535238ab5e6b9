package com.valvalio.mobile.eve.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * <p>
 * 输入法显示与关闭辅助类
 * </p>
 * 
 */
public class InputMethodHelper {
	/**
	 * <p>
	 * 功能：显示输入法
	 * </p>
	 * 
	 * @param v
	 *            显示输入法的view
	 */
	public static void requestFocusAndShow(View v) {
		v.requestFocus();
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// showSoftInput only shows, so an already visible keyboard stays visible.
		imm.showSoftInput(v, 0);

	}

	/**
	 * <p>
	 * 功能：关闭输入法
	 * </p>
	 * 
	 * @param context
	 */
	public static void closeInputMethod(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive() reports whether any view is active in the input method, not whether the
		// keyboard is visible; hideSoftInputFromWindow only hides, so a hidden keyboard stays hidden.
		boolean isOpen = imm.isActive();
		if (isOpen && context instanceof Activity)
			imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
