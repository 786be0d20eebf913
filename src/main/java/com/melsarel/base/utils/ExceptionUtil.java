package com.melsarel.base.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常信息
 */
public class ExceptionUtil {

	/**
	 * 异常及其堆栈的文本
	 */
	public static String getThrowableMessage(Throwable throwable) {
		if (throwable == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}
}
