package com.melsarel.base.utils.pinyin;

import android.content.Context;
import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/**
 * 汉字转拼音（小写、无声调，用作排序键），用系统ICU的Han-Latin转换。
 * Android 10以下没有该转换，返回原文的小写形式
 */
public class Pinyin4j {

	private static final String TRANSLITERATOR_ID = "Han-Latin; Latin-ASCII; Lower";

	private static Object transliterator;

	/**
	 * 文本的拼音，非汉字保持原样
	 */
	public static synchronized String getChinesePinyin(Context context, String text) {
		if (text == null) {
			return null;
		}
		if (Build.VERSION.SDK_INT < 29) {
			return text.toLowerCase(Locale.getDefault());
		}
		if (transliterator == null) {
			transliterator = Transliterator.getInstance(TRANSLITERATOR_ID);
		}
		return ((Transliterator) transliterator).transliterate(text);
	}

	/**
	 * 释放转换器
	 */
	public static synchronized void release() {
		transliterator = null;
	}
}
