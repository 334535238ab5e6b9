/*
 * Extends DateUtil with format patterns and helpers that compare two dates and shift a yyyy-MM-dd
 * string back one month. Others strip the hyphens from such a string and re-format between two
 * patterns. The string helpers build a new SimpleDateFormat on every call. They return an empty
 * string for null or unparseable input, while the Date variant returns null.
 */
package com.valvalio.hodo.android.client.util;

import com.valvalio.mobile.eve.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils extends DateUtil {

	/**
	 * Public and not final, so any code can reassign these patterns for every later reader.
	 */
	public static String dateFormatYYYYMMDD = "yyyyMMdd";
	public static String dateFormatYYYY_MM_DD = "yyyy-MM-dd";
	public static String dateFormatYYYYMMDDHHMMSS = "yyyyMMddHHmmss";
	public static String dateFormatYYYY_MM_DDHHMMSSS = "yyyy-MM-dd HH:mm:ss.S";

	/**
	 * 时间对比
	 * 
	 * @param date
	 * @param date2
	 * @return 1:前者大于后者；0：相等；-1：前者小于后者
	 */
	public static int getDateCompare(Date date, Date date2) {
		// Both dates must be non-null; equal instants give 0.
		if (date.after(date2)) {
			return 1;
		} else if (date.before(date2)) {
			return -1;
		} else {
			return 0;
		}
	}
	
	/**
	 * 获得1个月前的时间
	 * @param birthday
	 * @return
	 */
	public static String getBeforeOneMonth(String birthday ){
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if(birthday !=null){
			try {
				date = sdf.parse(birthday);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		
		}
		// Null or unparseable input ends here with an empty string, after the parse error is
		// printed.
		if(date == null) return "";
		
		//传入日期
		Calendar cal=Calendar.getInstance(Locale.CHINA);
		// Setting and reading the calendar back returns the same instant, so d equals date.
		cal.setTime(date);
		Date d=cal.getTime();
		
	    // 往前推一个月
		Calendar cale = Calendar.getInstance();
		cale.setTime(d);
		// Calendar.add clamps the day: going back from the 31st into a 30-day month gives the
		// 30th.
		cale.add(Calendar.MONTH, -1);
		
		//转换后的时间
		String time=sdf.format(cale.getTime());
		return time;
	}
	
	/**
	 * 转换时间
	 * @param birthday
	 * @return
	 */
	public static String getConvert(String birthday ){
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if(birthday !=null){
			try {
				date = sdf.parse(birthday);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		
		}
		if(date == null) return "";
	
		Calendar cal=Calendar.getInstance(Locale.CHINA);
		cal.setTime(date);
		Date d=cal.getTime();
		// Re-formatting pads single-digit parts before the hyphens go, so a month parsed from "3"
		// comes out as "03" in yyyyMMdd.
		String time=sdf.format(d);
		time=time.replace("-", "");
		return time;
	}

	//转换日期格式,从fromPattern转为toPattern
	public static String getConvertDateStr(String dateStr,String fromPattern,String toPattern){
		String str = "";
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat(fromPattern);
		SimpleDateFormat sdf2 = new SimpleDateFormat(toPattern);
		if(dateStr !=null){
			try {
				date = sdf.parse(dateStr);
			} catch (ParseException e) {
				return str;
			}
		}
		// A null dateStr leaves date null, so the empty string is returned.
		if(date != null){
			str = sdf2.format(date);
		}
		return str;
	}
	
	//转换日期格式,从fromPattern转为toPattern
	public static Date getConvertDate(Date date,String fromPattern,String toPattern){
		// Formats with fromPattern and parses the text with toPattern. parse ignores trailing
		// text, so "yyyy-MM-dd HH:mm:ss" then "yyyy-MM-dd" keeps the day and drops the time. A
		// null date or a failed parse returns null.
		Date returnDate = null;
		if(date != null){
		SimpleDateFormat sdf = new SimpleDateFormat(fromPattern);
		SimpleDateFormat sdf2 = new SimpleDateFormat(toPattern);
			String str = sdf.format(date);
			try {
				returnDate =  sdf2.parse(str);
			} catch (ParseException e) {
				return returnDate;
			}
		}
		return returnDate;
	}
}
