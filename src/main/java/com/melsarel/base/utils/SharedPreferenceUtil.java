package com.melsarel.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值存储。未指定文件名时使用默认文件DEFAULT_FILE_NAME
 */
public class SharedPreferenceUtil {

	/** 应用内可读写 */
	public static final int MODE_READABLE_WRITEABLE = Context.MODE_PRIVATE;

	private static final String DEFAULT_FILE_NAME = "base_shared_preference";

	private static SharedPreferences getPreferences(Context context, String fileName) {
		return context.getSharedPreferences(fileName == null ? DEFAULT_FILE_NAME : fileName, MODE_READABLE_WRITEABLE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getString(context, DEFAULT_FILE_NAME, key, defValue);
	}

	public static String getString(Context context, String fileName, String key, String defValue) {
		return getPreferences(context, fileName).getString(key, defValue);
	}

	public static void setStringValue(Context context, String key, String value) {
		setStringValue(context, DEFAULT_FILE_NAME, key, value);
	}

	public static void setStringValue(Context context, String fileName, String key, String value) {
		getPreferences(context, fileName).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getBoolean(context, DEFAULT_FILE_NAME, key, defValue);
	}

	public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
		return getPreferences(context, fileName).getBoolean(key, defValue);
	}

	public static void setBooleanValue(Context context, String key, boolean value) {
		getPreferences(context, DEFAULT_FILE_NAME).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return getInt(context, DEFAULT_FILE_NAME, key, defValue);
	}

	public static int getInt(Context context, String fileName, String key, int defValue) {
		return getPreferences(context, fileName).getInt(key, defValue);
	}

	public static void setIntValue(Context context, String key, int value) {
		getPreferences(context, DEFAULT_FILE_NAME).edit().putInt(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return getLong(context, DEFAULT_FILE_NAME, key, defValue);
	}

	public static long getLong(Context context, String fileName, String key, long defValue) {
		return getPreferences(context, fileName).getLong(key, defValue);
	}

	public static void setLongValue(Context context, String key, long value) {
		setLongValue(context, DEFAULT_FILE_NAME, key, value);
	}

	public static void setLongValue(Context context, String fileName, String key, long value) {
		getPreferences(context, fileName).edit().putLong(key, value).commit();
	}

	public static boolean contain(Context context, String key) {
		return getPreferences(context, DEFAULT_FILE_NAME).contains(key);
	}

	public static void remove(Context context, String key) {
		remove(context, DEFAULT_FILE_NAME, key);
	}

	public static void remove(Context context, String fileName, String key) {
		getPreferences(context, fileName).edit().remove(key).commit();
	}

	/**
	 * 清空fileName文件的全部数据，fileName为null时清空默认文件
	 */
	public static void removeAll(Context context, String fileName) {
		getPreferences(context, fileName).edit().clear().commit();
	}
}
