package com.melsarel.library.util;

import android.content.Context;

import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.library.R;

/**
 * The OEM profile of the device (type, name, company) and its feature switches. Each switch is an
 * int: 1 = the feature is present, 0 = it is not. The values come from the OEM detail the server
 * sends; until then the defaults below apply.
 */
public class OemConstantSharedPreference {

	/** Switch for the app's own desk (0 = the system home is used). */
	private static final String HAVE_DESK_SATE = "haveDeskSate";
	public static int getHaveDeskSate(Context context) {
		return SharedPreferenceUtil.getInt(context, HAVE_DESK_SATE, 1);
	}
	public static void setHaveDeskSate(Context context, int state) {
		SharedPreferenceUtil.setIntValue(context, HAVE_DESK_SATE, state);
	}

	/** Switch for the app market. */
	private static final String APK_MARKET_SATE = "apkMarketSate";
	public static int getApkMarketSate(Context context) {
		return SharedPreferenceUtil.getInt(context, APK_MARKET_SATE, 0);
	}
	public static void setApkMarketSate(Context context, int state) {
		SharedPreferenceUtil.setIntValue(context, APK_MARKET_SATE, state);
	}

	/** Switch for the exit button. */
	private static final String HAVE_EXIT_SATE = "haveExitSate";
	public static int getHaveExitSate(Context context) {
		return SharedPreferenceUtil.getInt(context, HAVE_EXIT_SATE, 0);
	}
	public static void setHaveExitSate(Context context, int state) {
		SharedPreferenceUtil.setIntValue(context, HAVE_EXIT_SATE, state);
	}

	/** Switch for wisdom teaching. */
	private static final String WISDOM_TEACHING_SATE = "wisdomTeachingSate";
	public static int getWisdomTeachingSate(Context context) {
		return SharedPreferenceUtil.getInt(context, WISDOM_TEACHING_SATE, 0);
	}
	public static void setWisdomTeachingSate(Context context, int state) {
		SharedPreferenceUtil.setIntValue(context, WISDOM_TEACHING_SATE, state);
	}

	/** Switch for the message centre. */
	private static final String MSG_NOTICE_SATE = "msgNoticeSate";
	public static int getMsgNoticeSate(Context context) {
		return SharedPreferenceUtil.getInt(context, MSG_NOTICE_SATE, 0);
	}
	public static void setMsgNoticeSate(Context context, int state) {
		SharedPreferenceUtil.setIntValue(context, MSG_NOTICE_SATE, state);
	}

	/** Switch for touch reading. */
	private static final String TOUCH_READING = "touchReading";
	public static int getTouchReading(Context context) {
		return SharedPreferenceUtil.getInt(context, TOUCH_READING, 0);
	}
	public static void setTouchReading(Context context, int state) {
		SharedPreferenceUtil.setIntValue(context, TOUCH_READING, state);
	}

	/** Switch for Chinese reading. */
	private static final String CHINESE_READING = "chineseReading";
	public static int getChineseReading(Context context) {
		return SharedPreferenceUtil.getInt(context, CHINESE_READING, 0);
	}
	public static void setChineseReading(Context context, int state) {
		SharedPreferenceUtil.setIntValue(context, CHINESE_READING, state);
	}

	/** Switch for the partner study app. */
	private static final String LW_YOUSHI = "lwYoushi";
	public static int getLwYoushi(Context context) {
		return SharedPreferenceUtil.getInt(context, LW_YOUSHI, 0);
	}
	public static void setLwYoushi(Context context, int state) {
		SharedPreferenceUtil.setIntValue(context, LW_YOUSHI, state);
	}

	/** Switch for family phone management. */
	private static final String FAMILY_PHONE_MGR_SATE = "familyPhoneMgrSate";
	public static int getFamilyPhoneMgrSate(Context context) {
		return SharedPreferenceUtil.getInt(context, FAMILY_PHONE_MGR_SATE, 0);
	}
	public static void setFamilyPhoneMgrSate(Context context, int state) {
		SharedPreferenceUtil.setIntValue(context, FAMILY_PHONE_MGR_SATE, state);
	}

	/** Switch for audio tutorials. */
	private static final String AUDIO_TUTORIALS_STATE = "audioTutorialsState";
	public static int getAudioTutorialsState(Context context) {
		return SharedPreferenceUtil.getInt(context, AUDIO_TUTORIALS_STATE, 0);
	}
	public static void setAudioTutorialsState(Context context, int state) {
		SharedPreferenceUtil.setIntValue(context, AUDIO_TUTORIALS_STATE, state);
	}

	/** Switch for simulation experiments. */
	private static final String SIMULATION_STATE = "simulationState";
	public static int getSimulationState(Context context) {
		return SharedPreferenceUtil.getInt(context, SIMULATION_STATE, 0);
	}
	public static void setSimulationState(Context context, int state) {
		SharedPreferenceUtil.setIntValue(context, SIMULATION_STATE, state);
	}

	/** Switch for classical tours. */
	private static final String CLASSICAL_TOURS_STATE = "classicalToursState";
	public static int getClassicalToursState(Context context) {
		return SharedPreferenceUtil.getInt(context, CLASSICAL_TOURS_STATE, 0);
	}
	public static void setClassicalToursState(Context context, int state) {
		SharedPreferenceUtil.setIntValue(context, CLASSICAL_TOURS_STATE, state);
	}

	/** Switch for bible study; the caller gives the default. */
	private static final String BIBLE_STUDY_SATE = "bibleStudySate";
	public static int getBibleStudySate(Context context, int defValue) {
		return SharedPreferenceUtil.getInt(context, BIBLE_STUDY_SATE, defValue);
	}
	public static void setBibleStudySate(Context context, int state) {
		SharedPreferenceUtil.setIntValue(context, BIBLE_STUDY_SATE, state);
	}

	/** Switch for recommended apps; the caller gives the default. */
	private static final String APK_RECOMMEND_SATE = "apkRecommendSate";
	public static int getApkRecommendSate(Context context, int defValue) {
		return SharedPreferenceUtil.getInt(context, APK_RECOMMEND_SATE, defValue);
	}
	public static void setApkRecommendSate(Context context, int state) {
		SharedPreferenceUtil.setIntValue(context, APK_RECOMMEND_SATE, state);
	}

	/** The OEM type this apk was built for (resource str_oem_type). */
	public static String getApkOemType(Context context) {
		return context.getString(R.string.str_oem_type);
	}

	/**
	 * The OEM type the server gave the account at login; the apk's own type until then. (The key
	 * "oemType" is taken by ChildConstantSharedPreference's int index.)
	 */
	private static final String OEM_TYPE = "oemTypeName";
	public static String getOemType(Context context) {
		return SharedPreferenceUtil.getString(context, OEM_TYPE, getApkOemType(context));
	}
	public static void setOemType(Context context, String oemType) {
		SharedPreferenceUtil.setStringValue(context, OEM_TYPE, oemType);
	}

	/** The product name shown to the user; the application name until the OEM detail is loaded. */
	private static final String OEM_NAME = "oemName";
	public static String getOemName(Context context) {
		return SharedPreferenceUtil.getString(context, OEM_NAME, context.getString(R.string.application_name));
	}
	public static void setOemName(Context context, String oemName) {
		SharedPreferenceUtil.setStringValue(context, OEM_NAME, oemName);
	}

	private static final String COMPANY = "oemCompany";
	public static String getCompany(Context context) {
		return SharedPreferenceUtil.getString(context, COMPANY, "");
	}
	public static void setCompany(Context context, String company) {
		SharedPreferenceUtil.setStringValue(context, COMPANY, company);
	}

	/** Whether the OEM detail (the switches above) has been loaded from the server. */
	private static final String LOAD_OEM_DETAIL_COMPLETE = "loadOemDetailComplete";
	public static boolean getLoadOemDetailComplete(Context context) {
		return SharedPreferenceUtil.getBoolean(context, LOAD_OEM_DETAIL_COMPLETE, false);
	}
	public static void setLoadOemDetailComplete(Context context, boolean complete) {
		SharedPreferenceUtil.setBooleanValue(context, LOAD_OEM_DETAIL_COMPLETE, complete);
	}
}
