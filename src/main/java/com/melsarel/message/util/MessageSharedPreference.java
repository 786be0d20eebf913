package com.melsarel.message.util;

import android.content.Context;

import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.util.LibConstantSharedPreference;

/**
 * Values the message screens keep.
 */
public class MessageSharedPreference {

	private static final String KEY_STUDENT_NAME = "message_student_name";

	/** The name a sent message is signed with: the stored student name, else the nick name. */
	public static String getStudentName(Context context) {
		String name = SharedPreferenceUtil.getString(context, KEY_STUDENT_NAME, "");
		if (StringUtil.isEmpty(name)) {
			name = LibConstantSharedPreference.getNickName(context);
		}
		return name == null ? "" : name;
	}

	public static void setStudentName(Context context, String name) {
		SharedPreferenceUtil.setStringValue(context, KEY_STUDENT_NAME, name);
	}
}
