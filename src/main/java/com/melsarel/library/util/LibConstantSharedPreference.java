package com.melsarel.library.util;

import android.content.Context;

import com.melsarel.base.utils.SharedPreferenceUtil;

/**
 * Login, binding and account state of the device, kept in the app's default preferences.
 */
public class LibConstantSharedPreference {

	private static final String USER_IS_LOGIN = "userIsLogin";
	public static void setUserIsLogin(Context context, boolean isLogin) {
		SharedPreferenceUtil.setBooleanValue(context, USER_IS_LOGIN, isLogin);
	}
	public static boolean getUserIsLogin(Context context) {
		return SharedPreferenceUtil.getBoolean(context, USER_IS_LOGIN, false);
	}

	private static final String USER_NEED_ACTIVATE = "userNeedActivate";
	public static void setUserNeedActivate(Context context, boolean needActivate) {
		SharedPreferenceUtil.setBooleanValue(context, USER_NEED_ACTIVATE, needActivate);
	}
	public static boolean getUserNeedActivate(Context context) {
		return SharedPreferenceUtil.getBoolean(context, USER_NEED_ACTIVATE, false);
	}

	/** -1 while the device is bound to no parent. */
	private static final String BIND_ID = "bindId";
	public static void setBindId(Context context, int bindId) {
		SharedPreferenceUtil.setIntValue(context, BIND_ID, bindId);
	}
	public static int getBindId(Context context) {
		return SharedPreferenceUtil.getInt(context, BIND_ID, -1);
	}
	public static boolean isBind(Context context) {
		return getBindId(context) != -1;
	}

	private static final String VERSION = "userVersion";
	public static void setVersion(Context context, int version) {
		SharedPreferenceUtil.setIntValue(context, VERSION, version);
	}
	public static int getVersion(Context context) {
		return SharedPreferenceUtil.getInt(context, VERSION, 1);
	}

	private static final String BUSINESS_VERSION = "businessVersion";
	public static void setBusinessVersion(Context context, int version) {
		SharedPreferenceUtil.setIntValue(context, BUSINESS_VERSION, version);
	}
	public static int getBusinessVersion(Context context) {
		return SharedPreferenceUtil.getInt(context, BUSINESS_VERSION, 0);
	}

	private static final String AGE_GROUP = "ageGroup";
	public static void setAgeGroup(Context context, int ageGroup) {
		SharedPreferenceUtil.setIntValue(context, AGE_GROUP, ageGroup);
	}
	public static int getAgeGroup(Context context) {
		return SharedPreferenceUtil.getInt(context, AGE_GROUP, 1);
	}

	private static final String NICK_NAME = "nickName";
	public static void setNickName(Context context, String nickName) {
		SharedPreferenceUtil.setStringValue(context, NICK_NAME, nickName);
	}
	public static String getNickName(Context context) {
		return SharedPreferenceUtil.getString(context, NICK_NAME, "");
	}

	/** Same key as ChildConstantSharedPreference.getBindPhone reads. */
	private static final String BIND_PHONE = "bind_phone";
	public static void setBindPhone(Context context, String phone) {
		SharedPreferenceUtil.setStringValue(context, BIND_PHONE, phone);
	}

	private static final String FARE_META = "fareMeta";
	public static void setFareMeta(Context context, String fareMeta) {
		SharedPreferenceUtil.setStringValue(context, FARE_META, fareMeta);
	}

	/** 1 = invite a friend, 2 = share. */
	private static final String INVITE_OR_SHARE = "inviteOrShare";
	public static void setInviteOrShare(Context context, int type) {
		SharedPreferenceUtil.setIntValue(context, INVITE_OR_SHARE, type);
	}
	public static int getInviteOrShare(Context context) {
		return SharedPreferenceUtil.getInt(context, INVITE_OR_SHARE, 1);
	}

	private static final String LOGIN_CLIENT_TYPE = "loginClientType";
	public static void setLoginClientType(Context context, int type) {
		SharedPreferenceUtil.setIntValue(context, LOGIN_CLIENT_TYPE, type);
	}

	/** Whether the fare reminder is on (the server's fare answer sets it). */
	private static final String IS_REMINDER = "isReminder";
	public static void setIsReminder(Context context, boolean reminder) {
		SharedPreferenceUtil.setBooleanValue(context, IS_REMINDER, reminder);
	}
	public static boolean getIsReminder(Context context) {
		return SharedPreferenceUtil.getBoolean(context, IS_REMINDER, false);
	}

	/** How the fare reminder is shown: 1 = the reminder screen, otherwise a dialog. */
	private static final String TIP_MODE = "tipMode";
	public static void setTipMode(Context context, int mode) {
		SharedPreferenceUtil.setIntValue(context, TIP_MODE, mode);
	}
	public static int getTipMode(Context context) {
		return SharedPreferenceUtil.getInt(context, TIP_MODE, 0);
	}

	/** Time of the last minute tick that was handed to the listeners. */
	private static final String PRE_TIMETICK_TIMEMILLIS = "preTimetickTimemillis";
	public static void setPreTimetickTimemillis(Context context, long timeMillis) {
		SharedPreferenceUtil.setLongValue(context, PRE_TIMETICK_TIMEMILLIS, timeMillis);
	}
	public static long getPreTimetickTimemillis(Context context) {
		return SharedPreferenceUtil.getLong(context, PRE_TIMETICK_TIMEMILLIS, 0L);
	}
}
