/*
 * Formats the current date and parses date strings with a caller-given SimpleDateFormat pattern,
 * building a new formatter on every call.
 */
package com.valvalio.mobile.eve.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {
	public static String dateFormatYMD = "yyyy-MM-dd";

	/**
	 * 当前日期，按format格式化
	 */
	public static String getCurrentDate(String format) {
		// Uses the default locale and time zone.
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * 按format解析日期，解析失败时返回当前时间
	 */
	public static Date getDateByFormat(String date, String format) {
		try {
			return new SimpleDateFormat(format).parse(date);
		} catch (ParseException e) {
			return new Date();
		}
	}
}
