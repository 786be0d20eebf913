package com.melsarel.child.util;

import android.content.Context;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 学生端退出、卸载时的密码验证：与登录时保存的账号密码比较
 */
public class PasswordUtil {

	private static final String TAG = PasswordUtil.class.getSimpleName();

	/**
	 * @param dateFormat 验证时刻写入日志的格式
	 * @param type 验证的场合，写入日志
	 */
	public static boolean checkChildPwd(Context context, String pwd, String dateFormat, String type) {
		String childPwd = ChildConstantSharedPreference.getChildPwd(context);
		boolean result = !StringUtil.isEmpty(pwd) && !StringUtil.isEmpty(childPwd) && childPwd.equals(pwd);
		String time = new SimpleDateFormat(dateFormat == null ? "yyyyMMddHHmm" : dateFormat, Locale.getDefault())
				.format(new Date());
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "密码验证 " + (type == null ? "" : type) + " " + time + " " + result, true);
		return result;
	}
}
