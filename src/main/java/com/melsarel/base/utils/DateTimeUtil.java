package com.melsarel.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间与字符串的转换。不能转换时返回null
 */
public class DateTimeUtil {

	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_TIME_FORMAT2 = "yyyy-MM-dd HH:mm:ss.SSS";
	public static final String DATE_FORMAT = "yyyy-MM-dd";

	/** yyyy-MM-dd HH:mm:ss */
	public static String dateConvertDateTimeString(Date date) {
		return convertDateToString(date, DATE_TIME_FORMAT);
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String dateConvertDateTimeString(long timeMillis) {
		return convertDateToString(new Date(timeMillis), DATE_TIME_FORMAT);
	}

	/** yyyy-MM-dd HH:mm:ss.SSS */
	public static String dateConvertDateTimeString2(Date date) {
		return convertDateToString(date, DATE_TIME_FORMAT2);
	}

	/** yyyy-MM-dd */
	public static String dateConvertDateString(Date date) {
		return convertDateToString(date, DATE_FORMAT);
	}

	/** 解析yyyy-MM-dd HH:mm:ss */
	public static Date stringConvertDateTime(String str) {
		return convertStringToDate(str, DATE_TIME_FORMAT);
	}

	/** 解析yyyy-MM-dd */
	public static Date transDate(String str) {
		return convertStringToDate(str, DATE_FORMAT);
	}

	public static String getNowTime(String format) {
		return convertDateToString(new Date(), format);
	}

	public static String convertDateToString(Date date, String format) {
		if (date == null || format == null) {
			return null;
		}
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	public static Date convertStringToDate(String str, String format) {
		if (str == null || str.length() == 0 || format == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		sdf.setLenient(false);
		try {
			return sdf.parse(str.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
