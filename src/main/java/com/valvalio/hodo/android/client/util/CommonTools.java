/*
 * Stateless static helpers used across the app. They upper-case the last letter of an ID card
 * number, read the device phone number, check external storage and size a GridView or ListView to
 * show all its items. They also validate 11-digit phone numbers, classify 170 numbers and map a
 * yyyy-MM-dd string to a weekday character. isYsNumber builds on isPhoneNum, which builds on
 * validateSeriesCode.
 */
package com.valvalio.hodo.android.client.util;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CommonTools {
	
	/**
	 * 返回正确的身份证号
	 */
	public static String getRightIdCard(String customerID) {
		// Only a trailing lowercase ASCII letter changes, e.g. "abcx" becomes "abcX" and "abc9"
		// stays as is; null or empty input returns null.
		String rightString = null;
		if (!TextUtils.isEmpty(customerID)) {
			char c = customerID.charAt(customerID.length() - 1);
			StringBuffer sb = new StringBuffer();
			sb.append(customerID.substring(0, customerID.length() - 1));
			if (c >= 'a' && c <= 'z') {
				sb.append(String.valueOf(c).toUpperCase());
			} else {
				sb.append(String.valueOf(c));
			}
			rightString = sb.toString();
		}
		return rightString;
	}
	
	/**
	 * 获取手机号
	 * @param context
	 * @return
	 */
	public static String getPhoneNum(Context context)
	{
	  TelephonyManager phoneMgr=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	  String phoneNumber = phoneMgr.getLine1Number();
	  // A leading "+" drops the first three characters, e.g. "+86" followed by 11 digits leaves
	  // the 11 digits. A null from getLine1Number is returned unchanged.
	  if (phoneNumber != null && phoneNumber.startsWith("+"))
	        phoneNumber = phoneNumber.substring(3);

	  return phoneNumber;
	}

	/**
	 * 身份证号校验
	 * 
	 */
	public static boolean isIdCard(String cardId) {
		// The length test only sets flag to false, which it already is. So any non-empty string
		// reaches IDCard.verify whatever its length, and only null or empty returns false without
		// it.
		boolean flag = false;
		if (cardId == null || cardId.length() != 18)
			flag = false;

		if (!TextUtils.isEmpty(cardId)) {
			IDCard idCard = new IDCard();
			flag = idCard.verify(cardId);

		}

		return flag;
	}

	/**
	 * 使用sdcard必须先判断sdcard卡是否存在
	 * 
	 * @return
	 */
	public static final boolean hasSDCard() {
		// True only for MEDIA_MOUNTED; a read-only mount reports a different state and gives
		// false.
		return (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED));
	}

	/**
	 * Description : gridView/listView的自适应高度
	 */
	public static void setViewHeightBasedOnChildren(View instance) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = null;
		if (instance instanceof GridView) {
			listAdapter = ((GridView) instance).getAdapter();
		} else if (instance instanceof ListView) {
			listAdapter = ((ListView) instance).getAdapter();
		}
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		ViewGroup.LayoutParams params = instance.getLayoutParams();
		if (instance instanceof GridView) {
			int verticalSpaceing = 0;
			int itemCount = listAdapter.getCount();
			int columns = 0;
			// Column count and vertical spacing come from GridView's private fields by reflection.
			// If either lookup fails, the value stays 0, and 0 columns leaves the height
			// untouched.
			Class<?> clazz = GridView.class;
			try {
				Field numColumns = clazz.getDeclaredField("mRequestedNumColumns");
				numColumns.setAccessible(true);
				columns = (Integer) numColumns.get(instance);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Field mVerticalSpaceing = clazz.getDeclaredField("mVerticalSpacing");
				mVerticalSpaceing.setAccessible(true);
				verticalSpaceing = (Integer) mVerticalSpaceing.get(instance);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (itemCount > 0 && columns > 0) { // auto_fit (-1) 的列数在布局前未知，不改高度
				int row = 0;
				// Rows are rounded up: 7 items in 3 columns give 7/3 + 1 = 3 rows, while 6 items
				// give exactly 2.
				if (itemCount % columns > 0) {
					row = itemCount / columns + 1;
				} else {
					row = itemCount / columns;
				}
				// Measures adapter items 0 to row-1 and sums their heights as the row heights.
				// Example: 3 rows of 100px, spacing 10 and padding 8+8 give 300 + 2*10 + 16 = 336.
				for (int i = 0; i < row; i++) {
					View listItem = listAdapter.getView(i, null, (GridView) instance);
					listItem.measure(0, 0); // 计算子项View 的宽高
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				}
				// 如果子项有间距的话要多计算间距的距离
				// ((GridView)instance).getVerticalSpacing()方法并不能获得真实的行间距
				params.height = totalHeight + (row - 1) * verticalSpaceing + instance.getPaddingBottom() + instance.getPaddingTop(); // 设置GridView的高度
			}

		} else if (instance instanceof ListView) {
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, (ListView) instance);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			// Sums every item plus one divider between each pair, without padding. For example, 4
			// items of 50px with 2px dividers give 206, and an empty adapter gives minus one
			// divider height.
			params.height = totalHeight + ((ListView) instance).getDividerHeight() * (listAdapter.getCount() - 1);
		}
		// Applying the params requests a new layout. This also runs when the GridView branch left
		// the height unchanged.
		instance.setLayoutParams(params);
	}
	
	/**
	 * 检测是否是手机号码
	 */
	public static boolean isPhoneNum(String number) {
		// Needs exactly 11 characters, all ASCII digits, with no check of the leading digits.
		return !TextUtils.isEmpty(number) && number.length() == 11 && validateSeriesCode(number) ? true : false;
	}

	/**
	 * 判断是否是数字
	 * 
	 * @return
	 */
	public static boolean validateSeriesCode(String str) {
		// An empty string returns true because the loop never runs, and null throws
		// NullPointerException; isPhoneNum rules out both before calling.
		boolean flag = true;
		for (int i = 0; i < str.length(); i++) {
			char charStr = str.charAt(i);
			if (charStr < '0' || charStr > '9') {
				flag = false;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * 云数号码：170**
	 * 
	 *            0 :普通号码 1:云数号 -1:错误号码
	 */
	public static int isYsNumber(String number) {
		// "17012345678" gives 1, "13812345678" gives 0, and "170" gives -1 because it fails the
		// 11-digit check.
		int type = 0;
		if (isPhoneNum(number)) {
			// 170号段为云数号
			if (number.substring(0, 3).equals("170")) {
				type = 1;
			}
		} else {
			type = -1;
		}
		return type;
	}
	
	/**
	 * 根据要查日期转换成特定的星期
	 * @param date:要查询的时间
	 * @return
	 */
	public static String getWeekday(String date) {
		String weekday = null;
		Calendar c = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// An unparseable string returns null. Parsing is lenient by default, so an out-of-range
		// month or day rolls over into a later date instead of failing.
		if (date != null && date.contains("-")) {
			try {
				c.setTime(format.parse(date));
			} catch (ParseException e) {
				return weekday;
			}
			// DAY_OF_WEEK is always 1 to 7, so one of the cases always matches; Sunday maps to 天.
			int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
			switch (dayOfWeek) {
			case Calendar.SUNDAY:
				weekday = "天";
				break;
			case Calendar.MONDAY:
				weekday = "一";
				break;
			case Calendar.TUESDAY:
				weekday = "二";
				break;
			case Calendar.WEDNESDAY:
				weekday = "三";
				break;
			case Calendar.THURSDAY:
				weekday = "四"; 
				break;
			case Calendar.FRIDAY:
				weekday = "五";
				break;
			case Calendar.SATURDAY:
				weekday = "六";
				break;
			default: 
				break;
			}
		}
		return weekday;
	}

}
