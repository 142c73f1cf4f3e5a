/*
 * Formats Unix timestamps given in seconds into display strings. Every method multiplies the
 * seconds by 1000 to get milliseconds and wraps the result in a Date. It then formats that Date
 * with a new SimpleDateFormat in the device's default time zone and locale. The methods differ
 * only in the pattern they use.
 */
package com.lorvora.assistclient.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期类的格式化工具
 */

public class DateTimeFormatter {

	public static final String FORMAT_SHOWTIME_YMDHMS = "yyyy-MM-dd HH:mm:ss";

	
	public static String parseUnixDate(Long t) {
		String format = "";
		// Long multiplication: 1450000000 seconds become 1450000000000 milliseconds without
		// overflow.
		Long date = t * 1000;
		Date date_ = new Date(date);// unix时间戳转Date
		format = "MM-dd HH:mm";
		DateFormat df = new SimpleDateFormat(format);
		return df.format(date_);

	}
	public static String parseUnixDate(Integer t) {
		String format = "";
		// Widening to Long before multiplying matters. 1500000000 * 1000 in int arithmetic would
		// overflow, while as a long it is 1500000000000 ms.
		Long date = new Long(t) * 1000;
		Date date_ = new Date(date);// unix时间戳转Date
		format = "MM-dd HH:mm";
		DateFormat df = new SimpleDateFormat(format);
		return df.format(date_);

	}
	public static String parseUnixDate2(Integer t) {
		String format = "";
		Long date = new Long(t) * 1000;
		Date date_ = new Date(date);// unix时间戳转Date
		// Two-digit year with no time part.
		format = "yy-MM-dd";
		DateFormat df = new SimpleDateFormat(format);
		return df.format(date_);

	}
	public static String parseUnixDate3(Integer t) {
		String format = "";
		Long date = new Long(t) * 1000;
		Date date_ = new Date(date);// unix时间戳转Date
		format = "yyyy-MM-dd";
		DateFormat df = new SimpleDateFormat(format);
		return df.format(date_);

	}
	public static String parseUnixDate4(Integer t) {
		String format = "";
		Long date = new Long(t) * 1000;
		Date date_ = new Date(date);// unix时间戳转Date
		format = "yyyy-MM-dd HH:mm";
		DateFormat df = new SimpleDateFormat(format);
		return df.format(date_);

	}

	public static String parseUnixDate5(Integer t) {
		String format = "";
		Long date = new Long(t) * 1000;
		Date date_ = new Date(date);// unix时间戳转Date
		format = "yyyy-MM-dd HH:mm:ss";
		DateFormat df = new SimpleDateFormat(format);
		return df.format(date_);

	}

	/**
	 * format may be any SimpleDateFormat pattern; an invalid pattern makes the constructor throw
	 * IllegalArgumentException.
	 */
	public static String parseUnixDateShowAlltime(Integer t, String format) {
		Long date = new Long(t) * 1000;
		Date date_ = new Date(date);// unix时间戳转Date
		DateFormat df = new SimpleDateFormat(format);
		return df.format(date_);

	}

	/**
	 * Returns one unpadded field chosen by state. The single-letter patterns print March as 3 and
	 * the minute of 9:05 as 5, not 05.
	 */
	public static String parseUnixDate(Integer t, String state) {
		String format = "";
		Long date = new Long(t) * 1000;
		Date date_ = new Date(date);// unix时间戳转Date

		if ("year".equals(state)) {// 获取年份
			format = "yyyy";
			DateFormat df = new SimpleDateFormat(format);
			return df.format(date_);
		} else if ("month".equals(state)) { // 获取月份
			format = "M";
			DateFormat df = new SimpleDateFormat(format);
			return df.format(date_);

		} else if ("day".equals(state)) { // 获取天
			format = "d";
			DateFormat df = new SimpleDateFormat(format);
			return df.format(date_);

		} else if ("hour".equals(state)) { // 获取小时信息
			format = "H";
			DateFormat df = new SimpleDateFormat(format);
			return df.format(date_);

		} else if ("minute".equals(state)) { // 获取分钟信息
			format = "m";
			DateFormat df = new SimpleDateFormat(format);
			return df.format(date_);
		}
		// Any other state, including null, yields null.
		return null;

	}
	

}
