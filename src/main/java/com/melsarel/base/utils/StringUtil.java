package com.melsarel.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	private static final Pattern CELLPHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * null或长度为0时返回true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null、长度为0或只含空白字符时返回true
	 */
	public static boolean isNullOrInfiniteEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 转换为int，不能转换时返回defaultValue
	 */
	public static int stringToInt(String str, int defaultValue) {
		if (isNullOrInfiniteEmpty(str)) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * byte按无符号转换为0-255
	 */
	public static int getUnsignedByte(byte b) {
		return b & 0xff;
	}

	/**
	 * 字节数组转换为小写十六进制字符串
	 */
	public static String byteArrayToHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(HEX_DIGITS[(b >> 4) & 0x0f]).append(HEX_DIGITS[b & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * 文件内容的MD5（小写十六进制），文件不可读时返回null
	 */
	public static String MD5Encode(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			return byteArrayToHexString(digest.digest());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 是否为11位手机号码
	 */
	public static boolean isCellphone(String str) {
		return str != null && CELLPHONE.matcher(str.trim()).matches();
	}

	/**
	 * 6位随机数(100000-999999)
	 */
	public static int random6Num() {
		return 100000 + new Random().nextInt(900000);
	}
}
