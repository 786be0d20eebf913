/*
 * Gives the child-side app one place to read and write its persisted settings, flags, timestamps
 * and counters. Most values follow one pattern: a private key constant paired with a static setter
 * and getter that call SharedPreferenceUtil, and the getter's default decides what callers see
 * before anything is written. A few members go further. Login and binding state come from
 * LibConstantSharedPreference, and setExecuteLock also passes a state to PhoneScreenStrategy. Some
 * keys are built by appending a username or an orientation, and two methods work with a
 * preferences name other than the plain key. No instance state is kept, and the only ordering rule
 * is that a getter returns its default until the matching setter has run.
 */
package com.melsarel.child.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.child.strategy.PhoneScreenStrategy;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibConstantSharedPreference;

/**
 * Getters differ in what they return for a key that was never written: some return null, some an
 * empty string, some a fixed literal, and numeric ones often 0 or -1. Check the default of the
 * getter you call before testing for "unset", because an empty check will not catch a literal
 * default.
 */
public class ChildConstantSharedPreference {
    private static final String PRE_REPORT_BOOT_COMPLETED_DATE = "preReportBootCompleteDate";
    /**
     * Stores the date text exactly as passed; this class does not check its format.
     */
    public static void setPreReportBootCompletedDate(Context context, String date){
    	SharedPreferenceUtil.setStringValue(context, PRE_REPORT_BOOT_COMPLETED_DATE, date);
    }
    /**
     * Defaults to null rather than empty, so a boot-completed report that was never recorded shows
     * up as null.
     */
    public static String getPreReportBootCompletedDate(Context context){
        return SharedPreferenceUtil.getString(context, PRE_REPORT_BOOT_COMPLETED_DATE, null);
    }

	/**
	 * 是否登录
	 * 
	 * @param mContext
	 * @param isLogin
	 */
	public static void setUserIsLogin(Context mContext, boolean isLogin) {
		// Login state is not stored under a key of this class; it lives behind
		// LibConstantSharedPreference, so this setter and that library getter share one flag.
		LibConstantSharedPreference.setUserIsLogin(mContext, isLogin);
	}

	/**
	 * 是否登录
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean getUserIsLogin(Context mContext) {
		// Reads the same flag that setUserIsLogin writes through LibConstantSharedPreference, so
		// the library and this class always agree.
		return LibConstantSharedPreference.getUserIsLogin(mContext);
	}

    private static final String DeviceID = "DeviceID";
    /**
     * The stored key is the literal DeviceID; changing that literal would leave IDs already saved
     * under the old key unreachable.
     */
    public static void setDeviceID(Context mContext, String deviceID){
        SharedPreferenceUtil.setStringValue(mContext,DeviceID,deviceID);
    }
    /**
     * Returns the empty string when no device ID has been stored.
     */
    public static String getDeviceID(Context mContext) {
        return SharedPreferenceUtil.getString(mContext, DeviceID, "");
    }

    private static final String DEVICE_HEAD_IMAGE = "device_head_image";
    /**
     * Returns the empty string when no head image URL has been stored.
     */
    public static String getHeadImage(Context context){
        return SharedPreferenceUtil.getString(context,DEVICE_HEAD_IMAGE,"");
    }
    public static void setHeadImage(Context context,String url){
        SharedPreferenceUtil.setStringValue(context,DEVICE_HEAD_IMAGE,url);
    }

    private static final String LOGIN_DATE = "login_date";
    /**
     * Returns the empty string until setLoginDate has run.
     */
    public static String getLoginDate(Context context) {
        return SharedPreferenceUtil.getString(context, LOGIN_DATE, "");
    }

    public static void setLoginDate(Context context, String date) {
        SharedPreferenceUtil.setStringValue(context,LOGIN_DATE,date);
    }


    /**
     * 定制机是否绑定
     * @param context
     * @return
     */
    public static boolean customMachineIsBind(Context context){
        // Both conditions must be true. Because && short-circuits,
        // CustomMachineUtil.isCustomMachine is only called once the library reports the device as
        // bound.
        return LibConstantSharedPreference.isBind(context) && CustomMachineUtil.isCustomMachine(context);
    }

    private static final String BLACK_MODEL = "black_model";
    /**
     * Stored as an int, not a boolean, so any number passed is kept as is; getIsBlackModel returns
     * 0 when nothing was written.
     */
    public static void setIsBlackModel(Context context,int black){
        SharedPreferenceUtil.setIntValue(context,BLACK_MODEL,black);
    }
    public static int getIsBlackModel(Context context){
        return SharedPreferenceUtil.getInt(context, BLACK_MODEL, 0);
    }

    private static final String first_start_desk_guide = "first_start_desk_guide";
    /**
     * getFristStartDeskGuide returns true until this stores false, so the default on a device that
     * has never written the key is true.
     */
    public static void setFristStartDeskGuide(Context context,boolean mode){
        SharedPreferenceUtil.setBooleanValue(context,first_start_desk_guide,mode);
    }
    public static boolean getFristStartDeskGuide(Context context){
        return SharedPreferenceUtil.getBoolean(context, first_start_desk_guide, true);
    }

    private static final String oemType = "oemType";
    /**
     * Returns -1 when no OEM type index has been saved; setOemTypeIndex further down writes the
     * same oemType key.
     */
    public static int getOemTypeIndex(Context mContext) {
        return SharedPreferenceUtil.getInt(mContext, oemType, -1);
    }

    private static final String SCREEN_LOCK_MODE_SILENT = "modeSilent";
    /**
     * getScreenLockModeSilent returns true when this has never been called.
     */
    public static void setScreenLockModeSilent(Context context,boolean flag){
        SharedPreferenceUtil.setBooleanValue(context,SCREEN_LOCK_MODE_SILENT,flag);
    }
    public static boolean getScreenLockModeSilent(Context context){
        return SharedPreferenceUtil.getBoolean(context, SCREEN_LOCK_MODE_SILENT, true);
    }

    private static final String SCREEN_LOCK_MUTE = "lockMute";
    /**
     * getLockMute returns true when this has never been called.
     */
    public static void setLockMute(Context context,boolean flag){
        SharedPreferenceUtil.setBooleanValue(context,SCREEN_LOCK_MUTE,flag);
    }
    public static boolean getLockMute(Context context){
        return SharedPreferenceUtil.getBoolean(context, SCREEN_LOCK_MUTE, true);
    }

    private static final String NEW_SOFT_ENABLE = "newSoftEnable";
    /**
     * getNewSoftEnable returns true until this stores false.
     */
    public static void setNewSoftEnable(Context context, boolean flag) {
        SharedPreferenceUtil.setBooleanValue(context, NEW_SOFT_ENABLE, flag);
    }

    public static boolean getNewSoftEnable(Context context) {
        return SharedPreferenceUtil.getBoolean(context, NEW_SOFT_ENABLE, true);
    }


    /**
     * Writes the key read by getOemTypeIndex. If -1 is stored here, the getter cannot tell it
     * apart from the unset case.
     */
    public static void setOemTypeIndex(Context mContext, int value) {
        SharedPreferenceUtil.setIntValue(mContext, oemType, value);
    }

    /**
     * Bound means the library's stored bind id is anything other than -1. For example, id 17 gives
     * true, 0 gives true and -1 gives false.
     */
    public static boolean isBind(Context mContext) {
        return LibConstantSharedPreference.getBindId(mContext) != -1;
    }

    private static final String childUserName = "ChildUserName";
    /**
     * Stored under ChildUserName, a different key from childLoginUserName, so the two names are
     * kept apart; both getters return empty when unset.
     */
    public static void setChildUserName(Context mContext, String userName) {
        SharedPreferenceUtil.setStringValue(mContext, childUserName, userName);
    }

    public static String getChildUserName(Context mContext) {
        return SharedPreferenceUtil.getString(mContext, childUserName, "");
    }

    private static final String childLoginUserName = "childLoginUserName";
    /**
     * Kept under its own key, apart from the ChildUserName value; getChildLoginUserName returns
     * empty until this runs.
     */
    public static void setChildLoginUserName(Context mContext, String userName) {
        SharedPreferenceUtil.setStringValue(mContext, childLoginUserName, userName);
    }

    public static String getChildLoginUserName(Context mContext) {
        return SharedPreferenceUtil.getString(mContext, childLoginUserName, "");
    }

    private static final String CHILD_PWD = "child_pwd";
    /**
     * Returns the empty string when unset; this class stores and returns the value unchanged.
     */
    public static String getChildPwd(Context mContext){
        return SharedPreferenceUtil.getString(mContext,CHILD_PWD,"");
    }
    public static void setChildPwd(Context context,String value){
        SharedPreferenceUtil.setStringValue(context,CHILD_PWD,value);
    }

    private static final String SCREEN_LOCK_SHOW_MORE = "showMore";
    /**
     * getScreenLockShowMore returns true when this has never been called.
     */
    public static void setScreenLockShowMore(Context context,boolean flag){
        SharedPreferenceUtil.setBooleanValue(context,SCREEN_LOCK_SHOW_MORE,flag);
    }
    public static boolean getScreenLockShowMore(Context context){
        return SharedPreferenceUtil.getBoolean(context, SCREEN_LOCK_SHOW_MORE, true);
    }

    private static final String PRE_SYNCH_DATETIME = "preSynchDatetime";
    /**
     * When unset, returns a fixed datetime literal in yyyy-MM-dd HH:mm:ss form instead of null or
     * empty, so code that parses the result gets a well-formed value before the first sync time is
     * saved.
     */
    public static String getPreSynchDatetime(Context context){
        return SharedPreferenceUtil.getString(context,PRE_SYNCH_DATETIME,"2000-01-01 12:00:00");
    }
    public static void setPreSynchDatetime(Context context, String datetime){
        SharedPreferenceUtil.setStringValue(context,PRE_SYNCH_DATETIME,datetime);
    }

    private static final String APPLICATION_VERIFY_STATUS = "applicationVerifyStatus";
    /**
     * Returns false until setApplicationVerifyStatus stores true.
     */
    public static boolean getApplicationVerifyStatus(Context context){
        return SharedPreferenceUtil.getBoolean(context,APPLICATION_VERIFY_STATUS,false);
    }
    public static void setApplicationVerifyStatus(Context context,boolean value){
        SharedPreferenceUtil.setBooleanValue(context,APPLICATION_VERIFY_STATUS,value);
    }

    private static final String EXECUTE_LOCK = "lock";
    /**
     * The flag is written first and then mirrored to PhoneScreenStrategy. getExecuteLock reads
     * only the stored flag, so the two stay in step only when locking goes through this method.
     */
    public static void setExecuteLock(Context context,boolean lock){
        SharedPreferenceUtil.setBooleanValue(context, EXECUTE_LOCK, lock);
        // Maps the boolean onto an int state: lock=true passes 1 and lock=false passes 0.
        if(lock){
            PhoneScreenStrategy.setScreenLockState(context, 1);
        }else{
            PhoneScreenStrategy.setScreenLockState(context, 0);
        }
    }
    /**
     * Returns false when the lock flag was never written.
     */
    public static boolean getExecuteLock(Context context){
        return SharedPreferenceUtil.getBoolean(context, EXECUTE_LOCK, false);
    }

    private static final String SCHOOL_PURVIEW_COURSEWARE = "courseware";
    /**
     * Returns 0 when the courseware key has never been written.
     */
    public static int getCourseware(Context ctx) {
        return SharedPreferenceUtil.getInt(ctx, SCHOOL_PURVIEW_COURSEWARE, 0);
    }

    private static final String SCHOOL_PURVIEW_HOMEWORK = "homework";
    /**
     * Stores the int as given; getHomework returns 0 when unset.
     */
    public static void setHomework(Context ctx, int display) {
        SharedPreferenceUtil.setIntValue(ctx, SCHOOL_PURVIEW_HOMEWORK, display);
    }

    public static int getHomework(Context ctx) {
        return SharedPreferenceUtil.getInt(ctx, SCHOOL_PURVIEW_HOMEWORK, 0);
    }

    private static final String SCHOOL_PURVIEW_SCORE = "score";
    /**
     * Stores the int as given; getScore returns 0 when unset.
     */
    public static void setScore(Context ctx, int display) {
        SharedPreferenceUtil.setIntValue(ctx, SCHOOL_PURVIEW_SCORE, display);
    }

    public static int getScore(Context ctx) {
        return SharedPreferenceUtil.getInt(ctx, SCHOOL_PURVIEW_SCORE, 0);
    }

    private static final String SCREEN_LOCK_MULTIMEDIA = "screenLockMultiMedia";
    /**
     * Written as a plain int under screenLockMultiMedia; getScreenLockMultiMediaVolume returns 0
     * until this runs.
     */
    public static void setScreenLockMultiMediaVolume(Context context,int mode){
        SharedPreferenceUtil.setIntValue(context,SCREEN_LOCK_MULTIMEDIA,mode);
    }
    public static int getScreenLockMultiMediaVolume(Context context){
        return SharedPreferenceUtil.getInt(context, SCREEN_LOCK_MULTIMEDIA, 0);
    }

    private static final String SCREEN_LOCK_RING_MODE = "screenLockRingMode";
    /**
     * Plain int under screenLockRingMode; getScreenLockRingMode returns 0 when unset.
     */
    public static void setScreenLockRingMode(Context context,int mode){
        SharedPreferenceUtil.setIntValue(context,SCREEN_LOCK_RING_MODE,mode);
    }
    public static int getScreenLockRingMode(Context context){
        return SharedPreferenceUtil.getInt(context, SCREEN_LOCK_RING_MODE, 0);
    }

    private static final String SCREEN_LOCK_ALARM_VALUE = "screenLockAlarmValue";
    /**
     * Plain int under screenLockAlarmValue; the getter returns 0 when unset.
     */
    public static void setScreenLockAlarmValue(Context context,int value){
        SharedPreferenceUtil.setIntValue(context,SCREEN_LOCK_ALARM_VALUE,value);
    }
    public static int getScreenLockAlarmValue(Context context){
        return SharedPreferenceUtil.getInt(context, SCREEN_LOCK_ALARM_VALUE, 0);
    }

    private static final String SCREEN_LOCK_RING_VALUE = "screenLockRingValue";
    public static void setScreenLockRingValue(Context context,int value){
        SharedPreferenceUtil.setIntValue(context,SCREEN_LOCK_RING_VALUE,value);
    }
    /**
     * Unlike the other screen-lock audio values, which default to 0, this one returns 7 when
     * nothing has been stored.
     */
    public static int getScreenLockRingValue(Context context){
        return SharedPreferenceUtil.getInt(context, SCREEN_LOCK_RING_VALUE, 7);
    }

    private static final String MANUALLY_UNLOCK_DATETIME = "manuallyUnlockDatetime";
    /**
     * Returns the empty string when no manual unlock time has been recorded.
     */
    public static String getManuallyUnlockDatetime(Context context){
        return SharedPreferenceUtil.getString(context,MANUALLY_UNLOCK_DATETIME,"");
    }
    public static void setManuallyUnlockDatetime(Context context, String datetime){
        SharedPreferenceUtil.setStringValue(context,MANUALLY_UNLOCK_DATETIME,datetime);
    }

    private static final String TIME_PERIOD_END_TIME = "timePeriodEndTime";
    /**
     * Stores the end datetime text unchanged; getTimePeriodEndTime returns empty until this runs.
     */
    public static void setTimePeriodEndTime(Context context, String endDatetime){
        SharedPreferenceUtil.setStringValue(context,TIME_PERIOD_END_TIME,endDatetime);
    }
    public static String getTimePeriodEndTime(Context context){
        return SharedPreferenceUtil.getString(context,TIME_PERIOD_END_TIME,"");
    }

    private static final String ONEKEY_LOCK_TIME = "oneKeyLockTime";
    /**
     * The four one-key datetime pairs that follow (lock, unlock, connect, disconnect) each use
     * their own key, default to the empty string and store text unchanged.
     */
    public static String getOnekeyLockDatetime(Context context){
        return SharedPreferenceUtil.getString(context,ONEKEY_LOCK_TIME,"");
    }
    public static void setOnekeyLockDatetime(Context context,String datetime){
        SharedPreferenceUtil.setStringValue(context,ONEKEY_LOCK_TIME,datetime);
    }

    private static final String ONEKEY_UNLOCK_TIME = "oneKeyUnlockTime";
    public static String getOnekeyUnlockDatetime(Context context){
        return SharedPreferenceUtil.getString(context,ONEKEY_UNLOCK_TIME,"");
    }
    public static void setOnekeyUnlockDatetime(Context context,String datetime){
        SharedPreferenceUtil.setStringValue(context,ONEKEY_UNLOCK_TIME,datetime);
    }

    private static final String ONEKEY_CONNECT_TIME = "oneKeyConnectTime";
    public static String getOnekeyConnectDatetime(Context context){
        return SharedPreferenceUtil.getString(context,ONEKEY_CONNECT_TIME,"");
    }
    public static void setOnekeyConnectDatetime(Context context,String datetime){
        SharedPreferenceUtil.setStringValue(context,ONEKEY_CONNECT_TIME,datetime);
    }

    private static final String ONEKEY_DISCONNECT_TIME = "oneKeyDisconnectTime";
    public static String getOnekeyDisconnectDatetime(Context context){
        return SharedPreferenceUtil.getString(context,ONEKEY_DISCONNECT_TIME,"");
    }
    public static void setOnekeyDisconnectDatetime(Context context,String datetime){
        SharedPreferenceUtil.setStringValue(context, ONEKEY_DISCONNECT_TIME, datetime);
    }

    private static final String EXECUTE_DISCONNECT = "disconnect";
    /**
     * The parameter is named connect, but the boolean passed is stored as is under the disconnect
     * key, and getExecuteDisconnect returns it (false when unset).
     */
    public static void setExecuteDisconnect(Context context,boolean connect){
        SharedPreferenceUtil.setBooleanValue(context, EXECUTE_DISCONNECT, connect);
    }
    public static boolean getExecuteDisconnect(Context context){
        return SharedPreferenceUtil.getBoolean(context, EXECUTE_DISCONNECT, false);
    }

    private static final String DEVICE_STATUS = "deviceStatus";
    /**
     * When unset, returns the literal -1-1-1 rather than empty, so the unset case is found by
     * comparing with that literal.
     */
    public static String getLocalDeviceStatus(Context context){
        return SharedPreferenceUtil.getString(context,DEVICE_STATUS,"-1-1-1");
    }
    public static void setLocalDeviceStatus(Context context,String value){
        SharedPreferenceUtil.setStringValue(context, DEVICE_STATUS, value);
    }

    private static final String guideIsUsed = "ChildGuideIsUsed";
    /**
     * Stored as an int; getGuideIsUsed returns 0 when unset.
     */
    public static void setGuideIsUsed(Context mContext, int value){
        SharedPreferenceUtil.setIntValue(mContext, guideIsUsed, value);
    }
    public static int getGuideIsUsed(Context mContext){
        return SharedPreferenceUtil.getInt(mContext, guideIsUsed,  0);
    }

    private static final String KEY_LASTEST_SPACE_LOCATION = "lastestSpaceLoc";

    /**
     * Needed because getLatestTimeOfSpaceLoc returns 0 both when the key is absent and when 0 was
     * stored; contain tells the two cases apart.
     */
    public static boolean hasLatestTimeOfSpaceLoc(Context context) {
        return SharedPreferenceUtil.contain(context, KEY_LASTEST_SPACE_LOCATION);
    }

    public static long getLatestTimeOfSpaceLoc(Context context) {
        // Stored as a long; returns 0 when the key is absent.
        return SharedPreferenceUtil.getLong(context, KEY_LASTEST_SPACE_LOCATION, 0);
    }

    public static void setLatestTimeOfSpaceLoc(Context context, long lastestTimeOfSpaceLoc) {
        SharedPreferenceUtil.setLongValue(context, KEY_LASTEST_SPACE_LOCATION, lastestTimeOfSpaceLoc);
    }

    /**
     * Removes the key without checking first; afterwards hasLatestTimeOfSpaceLoc returns false and
     * the getter falls back to 0.
     */
    public static void clearLastestTimeOfSpaceLoc(Context context) {
        SharedPreferenceUtil.remove(context, KEY_LASTEST_SPACE_LOCATION);
    }

    private static final String KEY_LASTEST_EXECUTE_CHILD_LOCATION = "latestExecuteLoc";
    /**
     * Stored as a string, unlike the space-location time above, which is a long under a different
     * key.
     */
    public static void setLatestTimeOfExecuteLoc(Context context, String latestTimeOfExecuteLoc){
    	SharedPreferenceUtil.setStringValue(context, KEY_LASTEST_EXECUTE_CHILD_LOCATION, latestTimeOfExecuteLoc);
    }

    /**
     * Returns null when nothing is stored, so check for null before parsing.
     */
    public static String getLatestTimeOfExecuteLoc(Context context){
        return SharedPreferenceUtil.getString(context, KEY_LASTEST_EXECUTE_CHILD_LOCATION, null);
    }
    public static boolean containLatestTimeOfExecuteLoc(Context context){
        return SharedPreferenceUtil.contain(context, KEY_LASTEST_EXECUTE_CHILD_LOCATION);
    }
    /**
     * Checks for the key before removing it; afterwards containLatestTimeOfExecuteLoc returns
     * false and getLatestTimeOfExecuteLoc returns null.
     */
    public static void clearLatestTimeOfExecuteLoc(Context context){
    	if(containLatestTimeOfExecuteLoc(context)){
            SharedPreferenceUtil.remove(context, KEY_LASTEST_EXECUTE_CHILD_LOCATION);
    	}
    }

    private static final String schoolLastGetTime = "schoolLastGetTime";
    /**
     * Stores the datetime text unchanged; getSchoolLastGetTime returns null until this runs.
     */
    public static void setSchoolLastGetTime(Context context,String datetime){
        SharedPreferenceUtil.setStringValue(context,schoolLastGetTime, datetime);
    }

    /**
     * The school, holiday and leave last-get times all return null when unset, so null means no
     * fetch time has ever been saved for that kind.
     */
    public static String getSchoolLastGetTime(Context context){
        return SharedPreferenceUtil.getString(context,schoolLastGetTime, null);
    }

    private static final String holidayLastGetTime = "holidayLastGetTime";
    public static void setHolidayLastGetTime(Context context,String datetime){
        // Stored under its own key, apart from the school and leave times.
        SharedPreferenceUtil.setStringValue(context,holidayLastGetTime,datetime);
    }

    public static String getHolidayLastGetTime(Context context){
        return SharedPreferenceUtil.getString(context,holidayLastGetTime,null);
    }

    private static final String leaveLastGetTime = "leaveLastGetTime";
    public static void setLeaveLastGetTime(Context context,String datetime){
        // Stored under its own key, apart from the school and holiday times.
        SharedPreferenceUtil.setStringValue(context,leaveLastGetTime,datetime);
    }

    public static String getLeaveLastGetTime(Context context){
        return SharedPreferenceUtil.getString(context,leaveLastGetTime,null);
    }

    //上次推送网站状态通知时间
    private static final String KEY_WEBSITE_PUSH_ALARM = "webPushAlarm";
    /**
     * Stores the push time as text; getChildWebPushTime returns empty until the first push time is
     * saved.
     */
    public static void setChildWebPushTime(Context context,String pushTime){
        SharedPreferenceUtil.setStringValue(context,KEY_WEBSITE_PUSH_ALARM,pushTime);
    }
    public static String getChildWebPushTime(Context context){
        return SharedPreferenceUtil.getString(context,KEY_WEBSITE_PUSH_ALARM,"");
    }

    //上次推送新软件封禁状态通知时间
    private static final String KEY_SOFT_NOT_APPROVED = "notApproved";
    /**
     * Stores the push time as text; getSoftNotApprovedPushTime returns empty when nothing has been
     * saved.
     */
    public static void setSoftNotApprovedPushTime(Context context,String pushTime){
        SharedPreferenceUtil.setStringValue(context,KEY_SOFT_NOT_APPROVED,pushTime);
    }
    public static String getSoftNotApprovedPushTime(Context context){
        return SharedPreferenceUtil.getString(context,KEY_SOFT_NOT_APPROVED,"");
    }

    private static final String KEY_WEBSITE_LIMIT_TYPE = "webtypelimit";
    /**
     * The whole limit is kept as a single string.
     */
    public static void setChildWebTypeLimit(Context context,String limitType){
        SharedPreferenceUtil.setStringValue(context,KEY_WEBSITE_LIMIT_TYPE, limitType);
    }
    /**
     * When unset, returns the comma-separated literal 1,2,4,5, so a device that never stored a
     * limit still yields four entries when split on commas.
     */
    public static String getChildWebTypeLimit(Context context){
        return SharedPreferenceUtil.getString(context,KEY_WEBSITE_LIMIT_TYPE,"1,2,4,5");
    }

    //存储sim卡对应的IMSI号
    private static final String PHONE_IMSI = "phone_imsi";
    /**
     * Stores the IMSI text as passed; no SIM is queried in this class.
     */
    public static void setImsiNum(Context context, String value) {
    	SharedPreferenceUtil.setStringValue(context, PHONE_IMSI, value);
    }
    /**
     * When no IMSI is stored, this returns a fixed non-empty literal rather than an empty string,
     * so an isEmpty check does not detect the unset case; compare against that literal instead.
     */
    public static String getImsiNum(Context context) {
    	return SharedPreferenceUtil.getString(context, PHONE_IMSI, "lwtxDefaultImsiValue");
    }

    private static final String GET_BIND_PHONE_SUCCESS = "get_bind_phone_success";
    /**
     * getGetBindPhoneSuccess returns false until this stores true.
     */
    public static void setGetBindPhoneSuccess(Context context,boolean mode){
    	SharedPreferenceUtil.setBooleanValue(context, GET_BIND_PHONE_SUCCESS, mode);
    }
    public static boolean getGetBindPhoneSuccess(Context context){
    	return SharedPreferenceUtil.getBoolean(context, GET_BIND_PHONE_SUCCESS, false);
    }   
    
    private static final String BIND_PHONE = "bind_phone";
    /**
     * Returns the empty string when no bind phone number has been stored.
     */
    public static String getBindPhone(Context mContext){
        return SharedPreferenceUtil.getString(mContext,BIND_PHONE,"");
    }

    public static void setBindPhone(Context context,String value){
        SharedPreferenceUtil.setStringValue(context, BIND_PHONE, value);
    }

    private static final String isGDTelecom = "IsGDTelecom";
    /**
     * The result comes from OemConstantSharedPreference.getOemType: exactly the string GDDX gives
     * 1, and any other value gives 0.
     */
    public static int getGDTelecom(Context mContext) {
    	// Calling equals on the literal means a null OEM type yields 0 instead of throwing.
    	if("GDDX".equals(com.melsarel.library.util.OemConstantSharedPreference.getOemType(mContext))){
    		return 1;
    	}else{
    		return 0;
    	}
    	
    }

    public static void setGDTelecom(Context mContext,int value) {
        SharedPreferenceUtil.setIntValue(mContext, isGDTelecom, value);
    }

    private static final String first = "first";
    /**
     * Returns true until setFirst stores false.
     */
    public static boolean getFirst(Context context) {
        return SharedPreferenceUtil.getBoolean(context, first, true);
    }

    public static void setFirst(Context context, boolean first) {
    	// The parameter shadows the key constant named first, so the class name is needed to reach
    	// the key. An unqualified first here would be the boolean argument.
    	SharedPreferenceUtil.setBooleanValue(context, ChildConstantSharedPreference.first, first);
    }

    private static final String PRE_SYNCH_FAILURE_TIME = "preSynchFailureTime";
    public static void setPreSynchFailureTime(Context context, String time){
    	SharedPreferenceUtil.setStringValue(context, PRE_SYNCH_FAILURE_TIME, time);
    }
    /**
     * Returns null when no sync failure time has been recorded.
     */
    public static String getPreSynchFailureTime(Context context){
    	return SharedPreferenceUtil.getString(context, PRE_SYNCH_FAILURE_TIME, null);
    }

    private static final String PRE_GET_ANNOUNCEMENT = "preGetAnnouncement";
    /**
     * Falls back to the same fixed datetime literal as getPreSynchDatetime, so parsing the result
     * works before the first announcement fetch is saved.
     */
    public static String getPreGetAnnoucementDate(Context context) {
         return SharedPreferenceUtil.getString(context, PRE_GET_ANNOUNCEMENT,"2000-01-01 12:00:00");
    }
    public static void setPreGetAnnoucementDate(Context context, String date) {
        SharedPreferenceUtil.setStringValue(context, PRE_GET_ANNOUNCEMENT, date);
    }

    private static final String LOW_VERSION_UPGRADE_CHECK = "lowVersionUpgradeCheck";
    public static void setLowVersionUpgradeCheck(Context context, boolean flag){
    	SharedPreferenceUtil.setBooleanValue(context, LOW_VERSION_UPGRADE_CHECK, flag);
    }
    /**
     * Returns false until setLowVersionUpgradeCheck stores true.
     */
    public static boolean getLowVersionUpgradeCheck(Context context){
    	return SharedPreferenceUtil.getBoolean(context, LOW_VERSION_UPGRADE_CHECK, false);
    }

    private static final String LOW_VERSION_SP_FILENAME = "exitSp";
    private static final String LOW_VERSION_EXIT = "exit";
    /**
     * Reports logged in unless the stored exit value is exactly 1.
     */
    public static boolean getLowVersionUserIsLogin(Context context){
        // Reads key exit through the overload that also takes exitSp, unlike the key-only reads
        // elsewhere in this class; an absent value reads as 0.
        int exit = SharedPreferenceUtil.getInt(context, LOW_VERSION_SP_FILENAME, LOW_VERSION_EXIT,0);
        // Only 1 counts as logged out. For example, 0 (or unset) gives true, 1 gives false and 2
        // gives true.
        return exit != 1;
    }

    private static final String HolidayNotifyLastID = "HolidayNotifyLastID";
    /**
     * Stores the last holiday notification id; getHolidayNotifyLastID returns 0 when none has been
     * stored.
     */
    public static void setHolidayNotifyLastID(Context mContext,int lastId){
    	SharedPreferenceUtil.setIntValue(mContext, HolidayNotifyLastID, lastId);
    }
    public static int getHolidayNotifyLastID(Context mContext){
        return SharedPreferenceUtil.getInt(mContext,HolidayNotifyLastID,0);
    }

    private static final String LauncherGuidePage = "LauncherGuidePage";
    /**
     * Stored as an int; getLauncherGuidePage returns 0 when unset.
     */
    public static void setLauncherGuidePage(Context mContext,int value){
    	SharedPreferenceUtil.setIntValue(mContext, LauncherGuidePage, value);
    }
    public static int getLauncherGuidePage(Context mContext){
        return SharedPreferenceUtil.getInt(mContext,LauncherGuidePage,0);
    }

    private static final String first_start_launcher = "first_start_launcher";
    /**
     * getFristStartLauncher returns true until this stores false.
     */
    public static void setFristStartLauncher(Context context,boolean mode){
    	SharedPreferenceUtil.setBooleanValue(context, first_start_launcher, mode);
    }
    public static boolean getFristStartLauncher(Context context){
    	return SharedPreferenceUtil.getBoolean(context, first_start_launcher, true);
    }

    private static final String bind_parent_phone_not_remind = "bind_parent_phone_not_remind";
    /**
     * getBindParentPhoneNotRemind returns true when unset, so the default is already "do not
     * remind" until false is written.
     */
    public static void setBindParentPhoneNotRemind(Context context,boolean mode){
    	SharedPreferenceUtil.setBooleanValue(context, bind_parent_phone_not_remind, mode);
    }
    public static boolean getBindParentPhoneNotRemind(Context context){
    	return SharedPreferenceUtil.getBoolean(context, bind_parent_phone_not_remind, true);
    }
    
    private static final String first_load_launcher = "first_load_launcher";
    /**
     * getFristLoadLauncher returns true until this stores false; it uses a different key from
     * first_start_launcher.
     */
    public static void setFristLoadLauncher(Context context,boolean mode){
    	SharedPreferenceUtil.setBooleanValue(context, first_load_launcher, mode);
    }
    public static boolean getFristLoadLauncher(Context context){
    	return SharedPreferenceUtil.getBoolean(context, first_load_launcher, true);
    }

    private static final String NotLauncherStartSeting = "NotLauncherStartSeting";
    /**
     * getNotLauncherStartSeting returns true when this has never been called.
     */
    public static void setNotLauncherStartSeting(Context context,boolean isNotLauncherStartSeting){
    	SharedPreferenceUtil.setBooleanValue(context, NotLauncherStartSeting, isNotLauncherStartSeting);
    }
    public static boolean getNotLauncherStartSeting(Context context){
    	return SharedPreferenceUtil.getBoolean(context, NotLauncherStartSeting, true);
    }

    private static final String BrowserShortcut = "BrowserShortcut";
    /**
     * getIsCreateBrowserShortcut returns false until this stores true.
     */
    public static void setIsCreateBrowserShortcut(Context context,boolean IsCreateBrowserShortcut){
    	SharedPreferenceUtil.setBooleanValue(context, BrowserShortcut, IsCreateBrowserShortcut);
    }
    public static boolean getIsCreateBrowserShortcut(Context context){
    	return SharedPreferenceUtil.getBoolean(context, BrowserShortcut, false);
    }

    private static final String needExcuteSynch = "needExcuteSynch";
    /**
     * getNeedExcuteSynch returns false until this stores true.
     */
    public static void setNeedExcuteSynch( Context context, boolean flag){
        SharedPreferenceUtil.setBooleanValue(context,needExcuteSynch,flag);
    }
    public static boolean getNeedExcuteSynch(Context context){
        return SharedPreferenceUtil.getBoolean(context,needExcuteSynch,false);
    }

    private static final String TxtwServiceStartId = "startId";
    /**
     * Returns -1 when no start id has been saved.
     */
    public static int getTxtwServiceStartId( Context mContext){
        return SharedPreferenceUtil.getInt(mContext, TxtwServiceStartId,-1);
    }
    public static void setTxtwServiceStartId( Context context, int flag){
        SharedPreferenceUtil.setIntValue(context, TxtwServiceStartId, flag);
    }

    private static final String ORDER_YXT_GZ_APP_CODE = "orderYxtGzAppCode";
    /**
     * When unset, returns a fixed code literal; the product code, accept type and pay type getters
     * below also fall back to their own fixed literals instead of empty.
     */
    public static String getOrderYxtGzAppCode(Context mContext) { 
        return SharedPreferenceUtil.getString(mContext, ORDER_YXT_GZ_APP_CODE, "140201513001");
    }

    public static void setOrderYxtGzAppCode(Context context, String str) {
        SharedPreferenceUtil.setStringValue(context, ORDER_YXT_GZ_APP_CODE, str);
    }

    private static final String ORDER_YXT_GZ_PRODUCT_CODE = "orderYxtGzProductCode";
    public static String getOrderYxtGzProductCode(Context mContext) { 
        return SharedPreferenceUtil.getString(mContext, ORDER_YXT_GZ_PRODUCT_CODE, "200201001001");
    }

    public static void setOrderYxtGzProductCode(Context context, String str) {
        SharedPreferenceUtil.setStringValue(context, ORDER_YXT_GZ_PRODUCT_CODE, str);
    }

    private static final String ORDER_YXT_GZ_ACCEPT_TYPE = "orderYxtGzAcceptType";
    public static String getOrderYxtGzAcceptType(Context mContext) { 
        return SharedPreferenceUtil.getString(mContext, ORDER_YXT_GZ_ACCEPT_TYPE, "1");
    }

    public static void setOrderYxtGzAcceptType(Context context, String flag) {
        SharedPreferenceUtil.setStringValue(context, ORDER_YXT_GZ_ACCEPT_TYPE, flag);
    }

    private static final String ORDER_YXT_GZ_PAY_TYPE = "orderYxtGzPayType";
    public static String getOrderYxtGzPayType(Context mContext) { 
        return SharedPreferenceUtil.getString(mContext, ORDER_YXT_GZ_PAY_TYPE, "6");
    }

    public static void setOrderYxtGzPayType(Context context, String flag) {
        SharedPreferenceUtil.setStringValue(context, ORDER_YXT_GZ_PAY_TYPE, flag);
    }

    private static final String ORDER_YXT_GZ = "orderYxtGz_";
    /** 获取用户是否有订购信息
     * @param mContext
     * @param username
     * @return 如果无订购信息，则返回-1
     */
    public static int getOrderYxtGz(Context mContext, String username) { 
        // The key is orderYxtGz_ plus the username. For example, user42 reads orderYxtGz_user42;
        // an empty username reads the bare prefix, and a null one reads orderYxtGz_null through
        // string concatenation. -1 means no entry for that user.
        return SharedPreferenceUtil.getInt(mContext, ORDER_YXT_GZ + username, -1);
    }

    public static void setOrderYxtGz(Context context, String username, int flag) {
        // Must be given the same username string as getOrderYxtGz, because the username is part of
        // the key.
        SharedPreferenceUtil.setIntValue(context, ORDER_YXT_GZ + username, flag);
    }

    private static final String ORDER_YXT_GZ_PAY_MOBILE = "orderYxtGzPayMobile";
    public static int getOrderYxtGzVersion(Context mContext) {
        return 0;
    }

    /**
     * Returns the empty string when no pay mobile has been stored.
     */
    public static String getOrderYxtGzPayMobile(Context mContext) { 
        return SharedPreferenceUtil.getString(mContext, ORDER_YXT_GZ_PAY_MOBILE, "");
    }

    public static void setOrderYxtGzPayMobile(Context context, String flag) {
        SharedPreferenceUtil.setStringValue(context, ORDER_YXT_GZ_PAY_MOBILE, flag);
    }

    private static final String ORDER_YXT_GZ_ORDER_TOKEN = "orderYxtGzOrderToken";
    /**
     * Returns null rather than empty when no order token has been stored.
     */
    public static String getOrderYxtGzOrderToken(Context mContext) { 
        return SharedPreferenceUtil.getString(mContext, ORDER_YXT_GZ_ORDER_TOKEN, null);
    }

    public static void setOrderYxtGzOrderToken(Context context, String flag) {
        SharedPreferenceUtil.setStringValue(context, ORDER_YXT_GZ_ORDER_TOKEN, flag);
    }

    private static final String RRTSyncUserData = "RRTSyncUserData";
    /**
     * Returns false until setSyncUserData stores true.
     */
    public static boolean getSyncUserData(Context mContext) {
        return SharedPreferenceUtil.getBoolean(mContext, RRTSyncUserData, false);
    }
    public static void setSyncUserData(Context mContext,boolean isRRTSyncUserData) {
        SharedPreferenceUtil.setBooleanValue(mContext, RRTSyncUserData, isRRTSyncUserData);
    }

    private static final String ParentDownloadGuideIsShow = "ParentDownloadGuideIsShow";
    /**
     * Returns true when unset, so the guide flag reads as true on a device that never wrote it.
     */
    public static boolean getParentDownloadGuideIsShow(Context mContext) {
        return SharedPreferenceUtil.getBoolean(mContext, ParentDownloadGuideIsShow, true);
    }
    public static void setParentDownloadGuideIsShow(Context mContext,boolean parentDownloadGuideIsShow) {
        SharedPreferenceUtil.setBooleanValue(mContext, ParentDownloadGuideIsShow, parentDownloadGuideIsShow);
    }

    private static final String TIME_PERIOD_ENABLED = "timePeriodEnable";
    /**
     * getTimePeriodEnable returns true until this stores false.
     */
    public static void setTimePeriodEnable(Context context,boolean enabled){
        SharedPreferenceUtil.setBooleanValue(context, TIME_PERIOD_ENABLED, enabled);
    }
    public static boolean getTimePeriodEnable(Context context){
        return SharedPreferenceUtil.getBoolean(context, TIME_PERIOD_ENABLED, true);
    }

    private static final String REMIND_ALARM_SWITCH = "remindAlarmSwitch";
    /**
     * getRemindAlarmSwitch returns false until this stores true.
     */
    public static void setRemindAlarmSwitch(Context context,boolean enabled){
        SharedPreferenceUtil.setBooleanValue(context, REMIND_ALARM_SWITCH, enabled);
    }
    public static boolean getRemindAlarmSwitch(Context context){
        return SharedPreferenceUtil.getBoolean(context, REMIND_ALARM_SWITCH, false);
    }

    private static final String LOCATION_AMAP_SWITCH = "locationAmapSwitch";
    /**
     * The getter returns false until this stores true.
     */
    public static void setLocationAmapSwitch(Context context,boolean enabled){
        SharedPreferenceUtil.setBooleanValue(context, LOCATION_AMAP_SWITCH, enabled);
    }
    public static boolean getLocationAmapSwitch(Context context){
        return SharedPreferenceUtil.getBoolean(context, LOCATION_AMAP_SWITCH, false);
    }

    private static final String UPLOAD_STATUS = "uploadStatus";
    /**
     * getUploadStatus returns false until this stores true.
     */
    public static void setUploadStatus(Context context,boolean enabled){
        SharedPreferenceUtil.setBooleanValue(context, UPLOAD_STATUS, enabled);
    }
    public static boolean getUploadStatus(Context context){
        return SharedPreferenceUtil.getBoolean(context, UPLOAD_STATUS, false);
    }

    private static final String FORCED_OPEN_NET = "forcedOpenNet";
    /**
     * getForcedOpenNetEnable returns false until this stores true.
     */
    public static void setForcedOpenNetEnable(Context context,boolean enabled){
        SharedPreferenceUtil.setBooleanValue(context, FORCED_OPEN_NET, enabled);
    }
    public static boolean getForcedOpenNetEnable(Context context){
        return SharedPreferenceUtil.getBoolean(context, FORCED_OPEN_NET, false);
    }

    private static final String WisdomStrategyStartActivity = "WisdomStrategyStartActivity";
    /**
     * getWisdomStrategyStartActivity returns false until this stores true.
     */
    public static void setWisdomStrategyStartActivity(Context context,boolean enabled){
        SharedPreferenceUtil.setBooleanValue(context, WisdomStrategyStartActivity, enabled);
    }
    public static boolean getWisdomStrategyStartActivity(Context context){
        return SharedPreferenceUtil.getBoolean(context, WisdomStrategyStartActivity, false);
    }


    private static final String LAST_VISIT_WEBSITE = "lastVisitWebsite";
    /**
     * Returns null when no website has been recorded.
     */
    public static String getLastVisitWebsite(Context context) {
        return SharedPreferenceUtil.getString(context, LAST_VISIT_WEBSITE, null);
    }
    public static void setLastVisitWebsite(Context context, String website) {
        SharedPreferenceUtil.setStringValue(context, LAST_VISIT_WEBSITE, website);
    }
    private static final String LAST_VISIT_ALLOWED = "lastVisitAllowed";
    /**
     * Defaults to 1 rather than 0 when unset, so a missing record reads the same as a stored 1.
     */
    public static int getLastVisitAllowed(Context context) {
        return SharedPreferenceUtil.getInt(context, LAST_VISIT_ALLOWED, 1);
    }
    public static void setLastVisitAllowed(Context context, int allowed) {
        SharedPreferenceUtil.setIntValue(context, LAST_VISIT_ALLOWED, allowed);
    }

    private static final String NEED_EXCUTE_TIME_STRATEGY = "needExcuteTimeStrategy";
    /**
     * getNeedExcuteTimeStrategy returns true until this stores false.
     */
    public static void setNeedExcuteTimeStrategy(Context context, boolean flag){
        SharedPreferenceUtil.setBooleanValue(context, NEED_EXCUTE_TIME_STRATEGY, flag);
    }
    public static boolean getNeedExcuteTimeStrategy(Context context){
        return SharedPreferenceUtil.getBoolean(context, NEED_EXCUTE_TIME_STRATEGY, true);
    }

    private static final String OneKeyCleanUp = "oneKeyCleanUp";
    /**
     * getOneKeyCleanUp returns true until this stores false.
     */
    public static void setOneKeyCleanUp(Context context,boolean enabled){
        SharedPreferenceUtil.setBooleanValue(context,OneKeyCleanUp, enabled);
    }
    public static boolean getOneKeyCleanUp(Context context){
        return SharedPreferenceUtil.getBoolean(context, OneKeyCleanUp, true);
    }

    private static final String OneKeyCleanUpPositionX = "oneKeyCleanUpPositionX";
    /**
     * The orientation is appended to the key. For example, orientation 2 reads
     * oneKeyCleanUpPositionX2, so each orientation keeps its own position; -1 means none has been
     * saved for that orientation.
     */
    public static int getOneKeyCleanUpPositionX(Context context, int orientation) {
        return SharedPreferenceUtil.getInt(context, OneKeyCleanUpPositionX + orientation, -1);
    }
    /**
     * Writes under the same orientation-suffixed key as the getter; the third argument is the
     * value stored.
     */
    public static void setOneKeyCleanUpPositionX(Context context, int orientation, int allowed) {
        SharedPreferenceUtil.setIntValue(context, OneKeyCleanUpPositionX + orientation, allowed);
    }

    private static final String OneKeyCleanUpPositionY = "oneKeyCleanUpPositionY";
    /**
     * Y positions use their own prefix, so X and Y for one orientation are two separate keys, and
     * both return -1 when not saved.
     */
    public static int getOneKeyCleanUpPositionY(Context context, int orientation) {
        return SharedPreferenceUtil.getInt(context, OneKeyCleanUpPositionY + orientation, -1);
    }
    public static void setOneKeyCleanUpPositionY(Context context, int orientation, int allowed) {
        SharedPreferenceUtil.setIntValue(context, OneKeyCleanUpPositionY + orientation, allowed);
    }

    private static final String NEED_RESET_SYNC_TIME = "needResetSyncTime";
    /**
     * getNeedResetSyncTime returns false until this stores true.
     */
    public static void setNeedResetSyncTime(Context context, boolean enabled){
        SharedPreferenceUtil.setBooleanValue(context, NEED_RESET_SYNC_TIME, enabled);
    }
    public static boolean getNeedResetSyncTime(Context context){
        return SharedPreferenceUtil.getBoolean(context, NEED_RESET_SYNC_TIME, false);
    }
    
    private static final String SinglePackageKey = "isSinglePackage";
    public static void setIsSinglePackage(Context ctx, boolean value) {
		 // Bypasses SharedPreferenceUtil and opens the Android preferences file named
		 // isSinglePackage directly, with the mode constant taken from SharedPreferenceUtil.
		 SharedPreferences share = ctx.getSharedPreferences(SinglePackageKey, SharedPreferenceUtil.MODE_READABLE_WRITEABLE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(SinglePackageKey, value);
        // commit writes synchronously before returning, unlike apply, so the value is on disk when
        // this method ends.
        editor.commit();
    }

    private static final String SCREEN_LOCK_SHOW_APP = "screenLockShowApp";
    public static void setScreenLockShowApp(Context context,String str){
        SharedPreferenceUtil.setStringValue(context,SCREEN_LOCK_SHOW_APP,str);
    }
    public static String getScreenLockShowApp(Context context){
        // Returns null when no app list has been stored.
        return SharedPreferenceUtil.getString(context,SCREEN_LOCK_SHOW_APP,null);
    }

    private static final String SCHOOL_ID = "school_id";
    /**
     * Returns -1 when no school id has been saved.
     */
    public static int getSchoolId(Context context){
        return SharedPreferenceUtil.getInt(context,SCHOOL_ID,-1);
    }
    public static void setSchoolId(Context context,int schoolId){
        SharedPreferenceUtil.setIntValue(context,SCHOOL_ID,schoolId);
    }

    private static final String SCHOOL_WEBSITE_CATEGORY_LIMIT = "schoolWebsiteCategoryLimit";
    public static void setSchoolWebsiteCategoryLimit(Context context,String category){
        SharedPreferenceUtil.setStringValue(context,SCHOOL_WEBSITE_CATEGORY_LIMIT,category);
    }
    /**
     * Returns null when no category limit has been stored.
     */
    public static String getSchoolWebsiteCategoryLimit(Context context){
        return SharedPreferenceUtil.getString(context,SCHOOL_WEBSITE_CATEGORY_LIMIT,null);
    }

    private static final String SCHOOL_WEBSITE_MODE = "schoolWebsiteMode";
    /**
     * Stored as an int; getSchoolWebsiteMode returns 0 when unset.
     */
    public static void setSchoolWebsiteMode(Context context,int mode){
        SharedPreferenceUtil.setIntValue(context,SCHOOL_WEBSITE_MODE,mode);
    }
    public static int getSchoolWebsiteMode(Context context){
        return SharedPreferenceUtil.getInt(context,SCHOOL_WEBSITE_MODE, 0);
    }

    private static final String SCHOOL_SOFT_MODE = "schoolSoftMode";
    /**
     * Stored as an int; getSchoolSoftMode returns 0 when unset.
     */
    public static void setSchoolSoftMode(Context context,int mode){
        SharedPreferenceUtil.setIntValue(context,SCHOOL_SOFT_MODE,mode);
    }
    public static int getSchoolSoftMode(Context context){
        return SharedPreferenceUtil.getInt(context,SCHOOL_SOFT_MODE, 0);
    }

    private static final String PRE_FENCE_STATE = "preFenceState";
    public static void setPreFenceState(Context context,int mode){
        SharedPreferenceUtil.setIntValue(context,PRE_FENCE_STATE,mode);
    }
    /**
     * Returns 3 when no previous fence state has been stored.
     */
    public static int getPreFenceState(Context context){
        return SharedPreferenceUtil.getInt(context,PRE_FENCE_STATE, 3);
    }

    private static final String PRE_FENCE_EXECUTE_DATETIME = "preExecuteFenceDatetime";
    public static void setPreFenceExecuteDatetime(Context context,String datetime){
        SharedPreferenceUtil.setStringValue(context,PRE_FENCE_EXECUTE_DATETIME,datetime);
    }
    /**
     * Returns null when no fence execute datetime has been recorded.
     */
    public static String getPreFenceExecuteDatetime(Context context){
        return SharedPreferenceUtil.getString(context, PRE_FENCE_EXECUTE_DATETIME, null);
    }

    private static final String PRE_FENCE_OUT_INT_DATETIME = "preOutInFenceDatetime";
    public static void setPreOutInExecuteDatetime(Context context,String datetime){
        SharedPreferenceUtil.setStringValue(context,PRE_FENCE_OUT_INT_DATETIME,datetime);
    }
    /**
     * Returns null when no out/in datetime has been recorded; the key differs from the fence
     * execute key above.
     */
    public static String getPreOutInExecuteDatetime(Context context){
        return SharedPreferenceUtil.getString(context, PRE_FENCE_OUT_INT_DATETIME, null);
    }

    private static final String SmsSendAMouth = "SmsSend";
    public static void setSmsSendAMouth(Context context,int value){
    	SharedPreferenceUtil.setIntValue(context, SmsSendAMouth, value);
    }
    public static int  getSmsSendAMouth(Context context){
    	// Returns -1 when no value has been stored under SmsSend.
    	return SharedPreferenceUtil.getInt(context, SmsSendAMouth, -1);
    }
    private static final String SmsSendIsSucess = "SmsSendIsSucess";
    public static void setSmsSendIsSucess(Context context,boolean value){
    	SharedPreferenceUtil.setBooleanValue(context, SmsSendIsSucess, value);
    }
    public static boolean  getSmsSendIsSucess(Context context){
    	// Returns false until setSmsSendIsSucess stores true.
    	return SharedPreferenceUtil.getBoolean(context, SmsSendIsSucess,false);
    }

    private static final String PRE_EXECUTE_SMS = "preExecuteSms";
    /**
     * Returns null when no SMS text has been stored.
     */
    public static String getPreExecuteSms(Context context){
        return SharedPreferenceUtil.getString(context,PRE_EXECUTE_SMS,null);
    }
    public static void setPreExecuteSms(Context context, String sms){
        SharedPreferenceUtil.setStringValue(context,PRE_EXECUTE_SMS,sms);
    }


    private static final String CAN_TO_RECOVERY = "canToRecovery";
    /**
     * Returns false until setCanToRecovery stores true.
     */
    public static boolean getCanToRecovery(Context context){
        return SharedPreferenceUtil.getBoolean(context, CAN_TO_RECOVERY, false);
    }
    public static void setCanToRecovery(Context context, boolean flag){
        SharedPreferenceUtil.setBooleanValue(context,CAN_TO_RECOVERY, flag);
    }

    private static final String DEVICE_STATE_UPLOAD = "deviceStateUpload";
    /**
     * The boot, shutdown, unlock and general upload flags each use their own key and each default
     * to false.
     */
    public static boolean getDeviceStateUpload(Context context){
        return SharedPreferenceUtil.getBoolean(context, DEVICE_STATE_UPLOAD, false);
    }
    public static void setDeviceStateUpload(Context context, boolean flag){
        SharedPreferenceUtil.setBooleanValue(context,DEVICE_STATE_UPLOAD, flag);
    }

    private static final String DEVICE_STATE_UPLOAD_UNLOCK = "deviceStateUploadUnlock";
    public static boolean getDeviceStateUploadUnlock(Context context){
        return SharedPreferenceUtil.getBoolean(context, DEVICE_STATE_UPLOAD_UNLOCK, false);
    }
    public static void setDeviceStateUploadUnlock(Context context, boolean flag){
        SharedPreferenceUtil.setBooleanValue(context,DEVICE_STATE_UPLOAD_UNLOCK, flag);
    }

    private static final String DEVICE_STATE_UPLOAD_MODE = "deviceStateUploadMode";
    /**
     * Returns -1 when no upload mode has been saved.
     */
    public static int getDeviceStateUploadMode(Context context){
        return SharedPreferenceUtil.getInt(context, DEVICE_STATE_UPLOAD_MODE, -1);
    }
    public static void setDeviceStateUploadMode(Context context, int flag){
        SharedPreferenceUtil.setIntValue(context,DEVICE_STATE_UPLOAD_MODE, flag);
    }
    

    private static final String SCREEN_LOCK_VIEWPAGER_HEIGHT = "screenLockViewPagerHeight";
    public static int getScreenLockViewPagerHeight(Context context){
        // Subtracts 40 from the stored height. For example, unset gives 1080 - 40 = 1040, and a
        // stored 900 gives 860.
        return SharedPreferenceUtil.getInt(context, SCREEN_LOCK_VIEWPAGER_HEIGHT, 1080)-40;
    }
    /**
     * Stores the height unchanged. Feeding a getter result back into this setter lowers it by 40
     * on each round trip.
     */
    public static void setScreenLockViewPagerHeight(Context context, int height){
        SharedPreferenceUtil.setIntValue(context,SCREEN_LOCK_VIEWPAGER_HEIGHT, height);
    }

    
    private static final String SYNC_SPACING = "syncSpacing";
    public static int getSyncSpacing(Context context){
        // Returns 60 when no spacing has been stored.
        return SharedPreferenceUtil.getInt(context,SYNC_SPACING, 60);
    }
    public static void setSyncSpacing(Context context, int spacing){
        SharedPreferenceUtil.setIntValue(context,SYNC_SPACING, spacing);
    }

    private static final String DEVICE_STATE_UPLOAD_SHUTDOWN = "deviceStateUploadShutdown";
    /**
     * Returns false until setDeviceStateUploadShutdown stores true.
     */
    public static boolean getDeviceStateUploadShutdown(Context context){
        return SharedPreferenceUtil.getBoolean(context, DEVICE_STATE_UPLOAD_SHUTDOWN, false);
    }
    public static void setDeviceStateUploadShutdown(Context context, boolean flag){
        SharedPreferenceUtil.setBooleanValue(context,DEVICE_STATE_UPLOAD_SHUTDOWN, flag);
    }

    private static final String DEVICE_STATE_UPLOAD_BOOT = "deviceStateUploadBoot";
    /**
     * Returns false until setDeviceStateUploadBoot stores true.
     */
    public static boolean getDeviceStateUploadBoot(Context context){
        return SharedPreferenceUtil.getBoolean(context, DEVICE_STATE_UPLOAD_BOOT, false);
    }
    public static void setDeviceStateUploadBoot(Context context, boolean flag){
        SharedPreferenceUtil.setBooleanValue(context,DEVICE_STATE_UPLOAD_BOOT, flag);
    }

	 private static final String SYNC_PENDING = "syncPending";
	    
    /**
     * Returns false until setSyncDatePending stores true.
     */
    public static boolean getSyncDatePending(Context context){
        return SharedPreferenceUtil.getBoolean(
                context,SYNC_PENDING, false);
    }
    public static void setSyncDatePending(Context context, boolean flag){
        SharedPreferenceUtil.setBooleanValue(
                context,SYNC_PENDING, flag);
    }

    private static final String WISDOM = "wisdom";
    /**
     * Returns 0 when no wisdom value has been stored.
     */
    public static int getWisdom(Context context){
        return SharedPreferenceUtil.getInt(context, WISDOM, 0);
    }
    public static void setWisdom(Context context, int wisdom){
        SharedPreferenceUtil.setIntValue(context,WISDOM, wisdom);
    } 
    
    private static final String RECOVER_RING_MODE = "recover_ring_mode";
    public static void setRecoverRingMode(Context context,boolean mode){
    	SharedPreferenceUtil.setBooleanValue(context, RECOVER_RING_MODE, mode);
    }
    /**
     * Returns false until setRecoverRingMode stores true.
     */
    public static boolean getRecoverRingMode(Context context){
    	return SharedPreferenceUtil.getBoolean(context, RECOVER_RING_MODE, false);
    }
    private static final String LAST_PHONE_NUM = "last_phone_num";
    public static void setLastedPhoneNum(Context context,String num){
    	SharedPreferenceUtil.setStringValue(context, LAST_PHONE_NUM, num);
    }
    /**
     * Returns the empty string when no phone number has been stored.
     */
    public static String getLastedPhoneNum(Context context){
    	return SharedPreferenceUtil.getString(context, LAST_PHONE_NUM, "");
    }
    
    private static final String SYS_SETTING_BY_LW = "sys_setting_by_lw";
    public static void setSysSettingFromLw(Context context,boolean flag){
    	SharedPreferenceUtil.setBooleanValue(context, SYS_SETTING_BY_LW,flag);
    }
    
    /**
     * Returns false until setSysSettingFromLw stores true.
     */
    public static boolean getSysSettingFromLw(Context context){
    	return SharedPreferenceUtil.getBoolean(context, SYS_SETTING_BY_LW, false);
    }
    
    private static final String openNetwork = "openNetwork";
    public static void setOpenNetwork(Context context,boolean flag){
    	SharedPreferenceUtil.setBooleanValue(context, openNetwork, flag);
    }
    
    /**
     * Reads the openNetwork key written by setOpenNetwork; returns false when unset.
     */
    public static boolean isOpenNetwork(Context context){
    	return SharedPreferenceUtil.getBoolean(context, openNetwork, false);
    }

    public static final int telWhite  = 0;
    


}
