/*
 * Gathers the constants that the child-mode code reads: server path fragments, broadcast and
 * activity names, package names, and arrays of packages or activities grouped into allow, block,
 * cleanup and uninstall lists. Every member is static and the class has no methods. Most fields
 * are final, but REPORT_DEVICE_STATUS, SysApplicationHashMap, enablePackageNames,
 * enableClassNames, disablePackageNames, marketBlackList and the two schoolSoft lists are mutable
 * process-wide state with no locking of their own. AppSafeCheckUtil matches packages against
 * SettingPackageName and LauncherPackageName.
 */
package com.melsarel.child.util;

import com.melsarel.child.activity.ActivateActivity;
import com.melsarel.child.entity.MarketBlackEntity;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 常量
 *
 */
public class ChildSystemInfo 
{
    /** 默认分割符 */
    public final static String separator = "|" ;

    /** 孩子模式 */
    public final static int DEVICE_STATUS_MODE_CHILD = 0 ;

    /** 家长模式 */
    public final static int DEVICE_STATUS_MODE_PARENT = 1 ;

    //广播action 和参数
    public final static String LauncherBroadcastAction = "com.pelmetia.txtw.launcher.receiver.LauncherBroadcastAction" ;

    /**
     * Holds a dotted name under the same prefix as LauncherBroadcastAction, ending in a receiver
     * class name rather than an action word.
     */
    public final static String ExpireTipReceiver = "com.pelmetia.txtw.launcher.receiver.ExpireTipReceiver" ;

    /**
     * Despite the Action suffix in the field name, the value ends in FareCompleteReceiver, the
     * same pattern as ExpireTipReceiver.
     */
    public final static String FareCompleteAction = "com.pelmetia.txtw.launcher.receiver.FareCompleteReceiver" ;

    /** 启动引导 */
    public final static String LauncherSelectGuideActivity = "com.melsarel.child.activity.LauncherSelectGuideActivity" ;

    /**
     * Equals the package part of LvSetingClassName, but the two are separate literals, so editing
     * one does not change the other.
     */
    public final static String LvSetingPackageName = "com.pelmetia.txtw_lib.activity";

    /**
     * LockScreenAppNotOpenClassName refers to this field, so a change here carries into that
     * array.
     */
    public final static String LvSetingClassName = "com.pelmetia.txtw_lib.activity.LauncherSettingsActivity";

    /** 学习宝典 */
    public final static int LearningBible = 1 ;

    /** 应用市场 */
    public final static int AppMarketWidget = 2 ;

    /** 微校 */
    public final static int WisdomTeach = 3 ;

    /** 消息中心 */
    public final static int MessageCenter = 4 ;

    /** 应用推荐 */
    public final static int RecommendApp = 5 ;

    /** 智慧课堂 */
    public final static int WisdomClassRoom = 6 ;

    /** 点读 */
    public final static int TouchReading = 7 ;


    /** 家长版本 */
    public static final int USER_VERSION_FAMILY = 1 ;

    /** 学校版本 */
    public static final int USER_VERSION_SCHOOL = 2 ;

    /** 企业版本 */
    public final static int USER_VERSION_ENTERPRISE = 3 ;

    /** 用户信息相关 */

    /** 修改用户密码 */
    public static final String URL_APPEND_MODIFY_PWD 	            = "/user/manage/changepswd" ;

    /** 获取配置 */
    public static final String URL_APPEND_USER_SET_GET 	            = "/user/set/get" ;

    /** 获取监护号码 */
    public static final String URL_APPEND_FAMILY_NUMBER_GET 	    = "/user/family/get" ;

    /** 绑定手机号码 */
    public final static String URL_APPEND_BIND_PHONE 	            = "/user/bind/phone" ;

    /** 更新手机号码 */
    public final static String URL_APPEND_UPDATE_PHONE 	            = "/user/family/updparent" ;

    /** 家长验证 */
    public final static String URL_APPEND_CHECK_TOKEN 	            = "/system/check_token" ;

    /** 终端校验接口 */
    public final static String URL_APPEND_CHECK_PHONE 	            = "/device/info/getbindphone" ;

    /** 获取主题 */
    public final static String URL_APPEND_THEME_GET                 = "/api/theme/get";

    /** 消息相关 */

    /** 获取消息 */
    public final static String URL_APPEND_GET_ANNOUNCEMENT 	        = "/school/message/get" ;

    /** 获取消息未读数 */
    public final static String URL_MESSAGE_UNREAD_COUNT 	        = "/school/message/unreadcount";

    /** 上传设备信息 */
    public final static String URL_APPEND_DEVICE_INFO_UPLOAD 	    = "/device/info/upload" ;

    /** 绑定相关 */

    /** 获取绑定信息 */
    public static final String 	URL_APPEND_GET_BIND 	= 			"/device/manage/bindcheck" ;

    /** 获取手机黑名单 */
    public static final String 	URL_APPEND_PHONE_BLACK 	= 			"/device/info/getphoneblacklist" ;

    /** 获取设备设置 */
    public static final String 	URL_APPEND_MORE_SET_GET = 			"/device/setting/get" ;

    /** 限制相关 */

    /** 获取本地防火墙-网址类别 */
    public static final String 	URL_APPEND_GET_WEBSITE_CATEGORY = 	"/url/lib/getsystype" ;

    /** 获取年级网址类别 */
    public static final String 	URL_APPEND_GET_LIMIT_CATEGORY = 	"/url/rule/grade/get" ;

    /** 获取本地智能防火墙-关键字 */
    public static final String 	URL_APPEND_GET_WEBSITE_KEYWORDS = 	"/url/rule/keyword/query" ;

    /** 获取本地智能防火墙-网址黑白名单 */
    public static final String 	URL_APPEND_GET_WEBSITE_BLACK_WHITE = 	"/url/rule/query" ;

    /** 上传网址记录 */
    public static final String 	URL_APPEND_ADD_WEBSITE_RECORD = 	"/url/record/add" ;

    /** 获取手机软件状态 */
    public static final String 	URL_APPEND_GET_SOFT_RULE = 	"/soft/rule/getandroid" ;

    /** 获取应用市场列表 */
    public static final String 	URL_APPEND_MARKET_LIST = 	"/soft/android/marketlist" ;

    /** 上传手机软件记录 */
    public static final String URL_APPEND_SOFT_RECORD_ADDPHONE = "/soft/record/addphone";

    /** 控屏相关 */

    /** 获取家庭控屏时间 */
    public static final String 	URL_APPEND_GET_TIME_FAMILY = 	"/time/set/getfamily" ;

    /** 获取家庭控屏时间2 */
    public static final String 	URL_APPEND_GET_TIME_FAMILY2 = 	"/time/set2/getfamily" ;

    /** 获取家庭控屏时间（realfamily） */
    public static final String 	URL_APPEND_GET_TIME_REALFAMILY2 = 	"/time/set2/realfamily" ;

    /** 修改家庭控屏时间 */
    public static final String 	URL_APPEND_UPDATE_TIME_FAMILY = 	"/time/set/updatefamily" ;

    /** 获取学校的控屏设置和时间 */
    public static final String 	URL_APPEND_GET_TIME_SCHOOL = 	"/time/set/getschool" ;

    /** 获取学校的控屏设置和时间2 */
    public static final String 	URL_APPEND_GET_TIME_SCHOOL2 = 	"/time/set2/getschool" ;

    /** 获取假期时间 */
    public static final String 	URL_APPEND_TIME_HOLIDAY_GET = 	"/time/holiday/get" ;

    /** 获取请假时间 */
    public static final String 	URL_APPEND_TIME_LEAVE_GET = 	"/time/leave/get" ;

    /** 应用市场相关 */

    /** 应用分类 */
    public final static String URL_APPEND_APP_MARKET_APPLICATION_CATEGORY_GET 	            = "/appmarket/type/get" ;

    /** 专区应用列表 */
    public final static String URL_APPEND_APP_MARKET_APPLICATION_SPECIALGET 	            = "/appmarket/softlist/specialget" ;

    /** 分类和热门关键字应用列表获取 */
    public final static String URL_APPEND_APP_MARKET_APPLICATION_BY_CATEGORY_OR_KEYWORDS_GET 	    = "/appmarket/softlist/get" ;

    /** 应用详细获取 */
    public final static String URL_APPEND_APP_MARKET_APPLICATION_DETAILS_GET 	            = "/appmarket/details/get" ;

    /** 应用推荐列表获取 */
    public final static String URL_APPEND_APP_MARKET_RECOMMEND_APPLICATION 	            = "/appmarket/softlist/getparent" ;

    /** Launcher应用列表获取 */
    public final static String URL_APPEND_APP_MARKET_APPLICATION_FOR_LAUNCHER 	            = "/appmarket/softlist/getfilter" ;

    /** 家长推荐 */
    public final static String URL_APPEND_APP_MARKET_PARENT_RECOMMEND_UPDATE 	            = "/appmarket/recom/parent" ;

    /** 应用市场广告获取 */
    public final static String URL_APPEND_APP_MARKET_ADVERT_GET 	            = "/appmarket/ad/get" ;

    /**
     * Holds only a path with a leading slash and no scheme or host, like the other URL_ path
     * fields in this class.
     */
    public final static String URL_APPEND_APP_LIB_SCDXGET 	            = "/appmarket/softlist/scdxget" ;

    /** 查询位置 */
    public final static String URL_APPEND_LOCATION_GET 	    = "/location/query/get" ;

    /** 获取最新的位置 */
    public final static String URL_APPEND_LOCATION_GET_LASTEST 	    = "/location/query/getlatest" ;

    /** 上传位置 */
    public final static String URL_APPEND_LOCATION_UPLOAD 	    = "/location/upload" ;

    /** 高德地图上传位置 */
    public final static String URL_APPEND_LOCATION_UPDATE_AMAP 	    = "/location/upload2" ;

    /** 获取上传位置配置 */
    public final static String URL_APPEND_LOCATION_CONFIG_GET 	    = "/location/set/get" ;

    /** 高德地图获取上传位置配置 */
    public final static String URL_APPEND_LOCATION_CONFIG_GET_AMAP 	    = "/location/set/get2" ;

    /** 修改上传位置配置 */
    public final static String URL_APPEND_LOCATION_CONFIG_UPDATE 	    = "/location/set/update" ;

    /** 获取电子围栏设置 */
    public final static String URL_APPEND_LOCATION_FENCE_GET 	    = "/device/setting/rail/get" ;

    /** 查询网址信息 */
    public final static String URL_APPEND_QUERY_WEBSITE_INFO =         "/url/lib/query";

    /** 应用管理相关 */

    /** 上传手机应用列表 */
    public final static String URL_APPEND_UPLOAD_SOFT 	            = "/soft/android/upload" ;

    /** 更新手机应用状态 */
    public final static String URL_APPEND_UPDATE_SOFT_STATE         = "/soft/android/updatestate" ;

    /** 获取指令 */
    public final static String URL_APPEND_GET_COMMAND 	            = "/message/command/get" ;

    /**
     * Comma-separated integer codes without spaces, so splitting on "," yields four entries. It
     * holds no path even though it sits among the URL paths.
     */
    public static final String 	DEFAULT_WEB_TYPE_LIMITED = "1,2,4,5" ;

    /** 删除软件 */
    public final static String URL_APPEND_DEL_SOFT 	            = "/soft/android/del" ;

    /** 更新设备状态 */
    public final static String URL_APPEND_DEVICE_STATUS_REPORT 	  = "/device/state/update" ;

    /** 更新设备状态 */
    public final static String URL_APPEND_DEVICE_STATUS_REPORT2 	  = "/device/state/update2" ;

    /** 校园模式获取信息 */
    public final static String URL_APPEND_SCHOOL_MOBILE_GETINFO          = "/school/mobile/getinfo" ;

    /** 最新手机软件列表 */
    public final static String URL_APPEND_GET_SOFT_GETINSTALLED      = "/soft/android/getinstalled" ;

    /** 最新手机软件列表2 */
    public final static String URL_APPEND_GET_SOFT_GETINSTALLED2      = "/soft/android/getinstalled2" ;

    /** 获取学校应用规则 */
    public final static String URL_APPEND_SCHOOL_SOFT_RULE               = "/school/rule/soft_list" ;

    /** 查询软件库 */
    public final static String URL_APPEND_APP_LIB_QUERYAPK               = "/soft/lib/queryapk" ;

    /** 查询软件库（多个） */
    public final static String URL_APPEND_APP_LIB_QUERYAPKS               = "/soft/lib/queryapks" ;

    /** 学校限制 */
    public final static String URL_APPEND_SCHOOL_WEBSITE_RULE               = "/school/rule/url_list" ;

    /** 学校限制2 */
    public final static String URL_APPEND_SCHOOL_WEBSITE_LIMIT               = "/school/rule/url_class_get" ;

    /** 学校模式下发的配置 */
    public final static String URL_APPEND_SCHOOL_MODE_SETTINGS               = "/school/rule/config_get" ;

    /** 获取天气 */
    public final static String URL_APPEND_WEATHER               = "/api/weather/get" ;

    /** 家校通相关 */

    /** 获取亲情号码时段 */
    public final static String URL_APPEND_FAMILY_NUMBER_TIME_PERIOD      = "/school/family/listtime" ;

    /**
     * Path fragment whose last segment is a single run of letters with no separator, so it has to
     * be copied exactly.
     */
    public final static String URL_APPEND_SYSTEM_UPGRADESO              = "/system/upgradeso" ;

    /**
     * The path names locked apks while the field name speaks of a screen lock, so go by the path
     * string when matching server routes.
     */
    public final static String URL_APPEND_SCREEN_LOCK_SHOW_APP          = "/soft/android/getlockedapks" ;

    /**
     * Shares the /url/rule prefix with URL_APPEND_GET_WEBSITE_BLACK_WHITE and
     * URL_APPEND_GET_WEBSITE_KEYWORDS.
     */
    public final static String URL_APPEND_ONLINE_CHECK_URL              = "/url/rule/check" ;

    /**
     * Unlike the /appmarket paths above, this one starts with /market.
     */
    public final static String URL_APPEND_GET_DIAN_BO                   = "/market/dianbo" ;
    /** 消息推送转发 */
    public final static String URL_APPEND_ADD_PUSH      = "/msgpush/transfer";

    /** 屏幕锁屏 显示的应用信息（默认应用屏幕锁定时会出现）*/
    public final static String URL_SCREEN_LOCK_WHITE_LIST               = "/soft/android/screen/whitelist" ;

    /**  note: 添加预警通知 */
    public final static String URL_APPEND_ADD_ALARM_NOTIFY             = "/message/warning/add" ;

    /**  note: 获取假期通知 */
    public final static String URL_APPEND_HOLIDAY_NOTIFY               = "/message/notice/get" ;

    /** 系统电话包名 */
    public final static String SYSTEM_PHONE =                           "com.android.phone";

    /**
     * Holds a different package from wisdomPackageName despite the similar field name, so a check
     * against one does not cover the other.
     */
    public final static String WISDOM_THACH_PACKAGENAME =               "com.melsarel.school";

    /** 学习号 */
    public final static String LEARN_PACKAGENAME =                      "com.lanveno.study";

    /** 学习号资源库的包名 */
    public final static String LEARN_RESOURCES_PACKAGENAME =            "com.melsarel.learn.resources.lib";

    /**
     * IREADER_FREE_CLASSNAME lives under a package that is not this value, so that class name
     * cannot be built by appending to this one. unInstallPackageName references this field.
     */
    public final static String IREADER_FREE_PACKAGENAME =               "com.chaozh.iReaderFree15";

    public final static String IREADER_FREE_CLASSNAME =                 "com.chaozh.iReader.ui.activity.WelcomeActivity";

    /**
     * youShiPackageName holds the same string, and silentUnInstallByPackageName repeats it as a
     * literal. Only VERIFICATION_ALLOW_PACKAGENAME and enablePackageNames, which name this field,
     * follow edits to it.
     */
    public final static String YOUSHI_PACKAGENAME =                     "com.edubestone.youshi";

    /**
     * Same value as YOUSHI_PACKAGENAME, so a comparison against either gives the same result until
     * one of them is edited.
     */
    public final static String youShiPackageName =                      "com.edubestone.youshi";

    /**
     * AppSafeCheckUtil.keepSysSetting compares the previous foreground package with this value.
     * VERIFICATION_ALLOW_PACKAGENAME, enablePackageNames, cleanMemoryExceptPackage and
     * unInstallPackageName all reference it, so editing it changes each of those lists.
     */
    public final static String LauncherPackageName =                    "com.lanveno.lwgj.child";

    /** 短信编辑界面 */
    public final static String LockClassName =                          "com.android.mms.ui.ComposeMessageActivity";

    /**
     * wisdomClassName and the three arrays that reference this field follow it.
     * WISDOM_CLASSROOM_MAIN_ACTIVITY, WISDOM_CLASSROOM_LOCK_ACTIVITY and
     * silentUnInstallByPackageName spell the package out as literals instead.
     */
    public final static String wisdomPackageName =                       "com.lanveno.txtw.classroom";//智慧课堂包名

    /**
     * Derived from wisdomPackageName: "com.lanveno.txtw.classroom.LoginActivity".
     */
    public final static String wisdomClassName =                         wisdomPackageName + ".LoginActivity";//智慧课堂登录界面

    /**
     * Sits in the .activity subpackage of the wisdomPackageName value, whereas wisdomClassName
     * sits directly in that package.
     */
    public final static String WISDOM_CLASSROOM_MAIN_ACTIVITY =         "com.lanveno.txtw.classroom.activity.ClassMainActivity";//智慧课堂首页

    /**
     * Same .activity subpackage as WISDOM_CLASSROOM_MAIN_ACTIVITY, also written as a literal.
     */
    public final static String WISDOM_CLASSROOM_LOCK_ACTIVITY =         "com.lanveno.txtw.classroom.activity.ClassroomScreenLockActivity";//智慧课堂锁屏

    /**
     * Referenced by VERIFICATION_ALLOW_PACKAGENAME, enablePackageNames, cleanMemoryExceptPackage
     * and unInstallPackageName, which all follow edits here.
     */
    public final static String BROWSER_PACKAGE_NAME =                   "com.garralia.txtw";//浏览器包名

    /**
     * Referenced by VERIFICATION_ALLOW_PACKAGENAME and enablePackageNames.
     */
    public final static String touchReadingPackageName =                "com.melsarel.touch.reading.lib";//点读包名

    /**
     * Equals touchReadingPackageName plus ".MainActivity", but it is written as its own literal.
     */
    public final static String touchReadingClassName =                  "com.melsarel.touch.reading.lib.MainActivity";//点读启动类

    /**
     * Resolves to "com.garralia.txtw.activity.MainActivity". The package part is a separate
     * literal, not BROWSER_PACKAGE_NAME, so renaming that constant does not update this one.
     */
    public final static String BROWSER_MAIN_POINT =                     "com.garralia.txtw" + ".activity.MainActivity";







    // 设备状态是否需要立刻更新
    public static boolean REPORT_DEVICE_STATUS = false;

    /**
     * Shares the /appmarket/type prefix with URL_APPEND_APP_MARKET_APPLICATION_CATEGORY_GET and
     * differs only in the last segment.
     */
    public static final String URL_APPEND_LAUNCHER_APPPLICATION_CATEGORY_GET              = "/appmarket/type/getbelong" ;

    /* 软件是否是第一次上传 */
    public static final int SOFTWARE_NOT_FIRST_UPLOAD = 0;
    /**
     * Pairs with SOFTWARE_NOT_FIRST_UPLOAD: 1 here against 0 there, so the two values never
     * collide.
     */
    public static final int SOFTWARE_FIRST_UPLOAD = 1;

    /** 检测包名是否有本地防火墙相关权限 */
    public static final String[] VERIFICATION_ALLOW_PACKAGENAME = {
            LauncherPackageName,
            "com.pelmetia.txtw.theme.deepblack",      //默认黑色主题
            BROWSER_PACKAGE_NAME,                           //浏览器
            wisdomPackageName,
            touchReadingPackageName,
            YOUSHI_PACKAGENAME,
            "com.noahedu.clickstudy",
            "com.noahedu.res",
            "com.noahedu.synclearning",
            "com.noahedu.primaryexam",
            "com.noahedu.magichanzicollege",
            "com.noahedu.recite.ui",
            "com.noahedu.midtesting",
            "com.noahedu.nss",
            "com.noahedu.flash"
    };

    /**
     * Keyed by Integer, with values of the ApplicationInfo type from com.melsarel.library.entity,
     * not the platform class of that name. It starts empty and is not final. A plain HashMap adds
     * no synchronization when threads share it.
     */
    public static HashMap<Integer, ApplicationInfo> SysApplicationHashMap = new HashMap<Integer, ApplicationInfo>();

    //这些应用的包名在获取的时候不需要入库
    public final static String[] FILTER_APPLICATION_PACKAGENAMES = new String[]{
            "com.android.settings",
            "zte.com.cn.HomeSelector",
            "com.android.lockscreensetting",
    };

    /**
     * Holds two Android permission names, not package names, whatever the field name says.
     */
    public final static String[] pemissionPackageNames = new String[]{
            "android.permission.RESTART_PACKAGES",
            "android.permission.BIND_DEVICE_ADMIN",
    };

    //联想安全中心
    public final static String[] LENOVO_SAFECENTER = new String[]{
            "com.lenovo.safecenter",
            "com.lenovo.safecenter.hd"
    };

    /**
     * Not final, so the array and its slots can be replaced at run time. It repeats most of
     * VERIFICATION_ALLOW_PACKAGENAME but omits its theme entry and adds three literal packages and
     * SYSTEM_PHONE, so the two lists need separate edits.
     */
    public static String[] enablePackageNames = new String[]{
            "cn.eshore.renren",
            "cn.eshore.weibo_zhibo",
            "com.cn21.ecloud",
            YOUSHI_PACKAGENAME,
            LauncherPackageName,
            touchReadingPackageName,
            BROWSER_PACKAGE_NAME,                                   //浏览器
            wisdomPackageName,
            "com.noahedu.clickstudy",
            "com.noahedu.res",
            "com.noahedu.synclearning",
            "com.noahedu.primaryexam",
            "com.noahedu.magichanzicollege",
            "com.noahedu.recite.ui",
            "com.noahedu.midtesting",
            "com.noahedu.nss",
            "com.noahedu.flash",
            SYSTEM_PHONE

    };

    /**
     * These private names exist only to fill enableClassNames, and no other class can read them.
     */
    private static final String ACTIVITY_PACKAGE_INSTALLER = "com.android.packageinstaller.PackageInstallerActivity";
    private static final String ACTIVITY_PACKAGE_INSTALL_PROGRESS = "com.android.packageinstaller.InstallAppProgress";
    private static final String ACTIVITY_PACKAGE_UNINSTALLER_PROGRESS = "com.android.packageinstaller.UninstallAppProgress";
    /**
     * The $ marks a nested class in binary-name form, the form Class.getName returns, so a match
     * needs the $ and not a dot.
     */
    private static final String ACTIVITY_WIFI_SETTING = "com.android.settings.Settings$WifiSettingsActivity";
    private static final String ACTIVITY_SOUND_SETTINGS = "com.android.settings.Settings$SoundSettingsActivity";
    private static final String ACTIVITY_RINGTOME_PICKER = "com.android.providers.media.RingtonePickerActivity";
    private static final String ACTIVITY_INPUT_METHOD_AND_LANGUAGE = "com.android.settings.Settings$InputMethodAndLanguageSettingsActivity";
    private static final String ACTIVITY_CHOOSE_LOCK_GENERIC = "com.android.settings.ChooseLockGeneric";
    private static final String ACTIVITY_CALL_FEATURES_SETTING = "com.android.phone.CallFeaturesSetting";
    private static final String ACTIVITY_BLUETOOTH = "com.android.settings.Settings$BluetoothSettingsActivity";

    /**
     * Holds the ten activity names from the private fields above. The field is not final, so the
     * whole array can be swapped.
     */
    public static String[] enableClassNames = new String[]{
            ACTIVITY_PACKAGE_INSTALLER,
            ACTIVITY_PACKAGE_INSTALL_PROGRESS,
            ACTIVITY_PACKAGE_UNINSTALLER_PROGRESS,
            ACTIVITY_WIFI_SETTING,
            ACTIVITY_SOUND_SETTINGS,
            ACTIVITY_RINGTOME_PICKER,
            ACTIVITY_INPUT_METHOD_AND_LANGUAGE,
            ACTIVITY_CHOOSE_LOCK_GENERIC,
            ACTIVITY_CALL_FEATURES_SETTING,
            ACTIVITY_BLUETOOTH
    };

    /**
     * Starts empty and maps a package name to an Integer. Nothing in this class fills it, and
     * being static and non-final it is shared across the process.
     */
    public static HashMap<String, Integer> disablePackageNames = new HashMap<String, Integer>();


    /**
     * Spells out the YOUSHI_PACKAGENAME and wisdomPackageName values as literals, so renaming
     * those fields leaves this array unchanged.
     */
    public final static String[] silentUnInstallByPackageName = new String[]{
           "com.edubestone.youshi",
            "com.lanveno.txtw.classroom"
    };

    /**
     * All three entries are field references, not literals, so the array follows
     * LauncherPackageName, wisdomPackageName and BROWSER_PACKAGE_NAME.
     */
    public final static String[] cleanMemoryExceptPackage = new String[]{
        LauncherPackageName,
        wisdomPackageName,
        BROWSER_PACKAGE_NAME
    };

    /**
     * A single input-method package name, held as a lone string and not in any of the arrays.
     */
    public final static String sogouPackageName = "com.sohu.inputmethod.sogou";

    /**
     * Two activity class names sharing one package prefix; the second is the first without its
     * Test suffix.
     */
    public final static String[] UsbSwitchTest = new String[]{
            "com.zte.emode.UsbSwitchTest", "com.zte.emode.UsbSwitch"
    };

    /**
     * Three string codes. OEM_TYPE_SCDX1 differs from the "SCDX" entry by its trailing digit, so
     * an exact equals check keeps them apart while a startsWith check would not.
     */
    public final static String[] OEM_TYPE_STR_TYLW = new String[]{
            "TYLW", "SCDX", "HNDX"
    };

    public final static String[] LauncherContainsBrower = new String[]{
            "com.moxiu.launcher"
    };
    /**
     * Integer type codes: -1 here and 2 for OEM_TYPE_TYLW, with no other integer code defined in
     * this class.
     */
    public static final int OEM_TYPE_NONE = -1;
    public static final int OEM_TYPE_TYLW = 2;

    /**
     * All three entries are references, so edits to IREADER_FREE_PACKAGENAME, BROWSER_PACKAGE_NAME
     * or LauncherPackageName carry through.
     */
    public final static String[] unInstallPackageName = new String[]{IREADER_FREE_PACKAGENAME,
            BROWSER_PACKAGE_NAME, LauncherPackageName};

    /**
     * String codes, kept separate from the integer OEM_TYPE_NONE and OEM_TYPE_TYLW; nothing here
     * maps one form to the other.
     */
    public final static String OEM_TYPE_LNLWGJ = "LNLT";
    public final static String OEM_TYPE_SCDX1 = "SCDX1";

    public final static String ZETAutoSoftPackage = "com.zte.powersavemode";
    /**
     * An absolute http address of an APK file, unlike the URL_APPEND fields, which carry only a
     * path.
     */
    public final static String LWBookCityUrl = "http://up.zhangyue.com/u/ah/iReader_V2300_109040.apk";


    /**
     * 检测破解时间要用到的扫描的包名和title
     */
    public static final String[] CrackPkgAndTitle = new String[]{"com.android.systemui"};
    /**
     * 可破解用户权限的安全管理activity的名字
     */
    public static  final  String[] CrackClassNames = new String[] {
            "com.lenovo.safecenter.AppsManager.PermissionControlTable",       //联想
            "com.android.sidekick.SideKickActivity",
            "com.sec.android.app.controlpanel.activity.JobManagerActivity",   //三星
            "com.android.settings.SettingsTabActivity",
            "com.android.systemui.recent.RecentsActivity",
            "com.lenovo.safecenter.amg.ui.AppsFreezeActivity",        //联想
            "com.android.systemui.recent.RecentAppFxActivity",
            "com.android.settings.Settings$PrivacySettingsActivity",
            "com.lenovo.safecenter.hd.activity.SafeCenterActivity"
    };
    /**
     * 各厂商的系统设置activity列表
     */
    public static final String[] SettingClassNames = new String[] {
            "com.android.settings.HWSettings",                                // 华为
            "com.android.settings.MiuiSettings",                              // 小米
            "com.android.settings.Settings",
            "com.android.settings.SettingsTab",
            "com.android.settings.SettingsEMUI",
            "com.android.settings.SettingsMain",
            "com.android.settings.GridSettings"
    };

    /**
     * AppSafeCheckUtil.isSettingPkgName compares against every entry with exact equals. Adding a
     * package here makes needGotoLwSetting and keepSysSetting treat it as a settings app. The bare
     * "android" package is not listed, and keepSysSetting checks it separately.
     */
    public static final String[] SettingPackageName = new String[] {
            "com.android.settings",
            "com.sec.android.easysettings",                                   //三星
            "com.yulong.android.coolshow"
    };

    /**
     * 各厂商恢复出厂设置相关的activity
     */
    public static final String[] SecretCodeClassName = new String[] {
            "com.lenovo.SecretCode.DialogActivity",                          //联想
            "com.android.settings.MasterClear",
            "com.android.settings.MasterClearSD",
            "com.android.settings.PrivacySettings"
    };
    /**
     * 锁屏时不弹出配置界面的应用
     */

    public final static String[] LockScreenAppNotOpenPackageName = new String[] {
        "com.android.mms"
    };

    /**
     * Built from LvSetingClassName, so it follows that field.
     */
    public final static String[] LockScreenAppNotOpenClassName = new String[] {
        LvSetingClassName
    };

    /**
     * Fifteen package names in three rows of five, all literals.
     */
    public static final String[] DisableOpenLWMarket = new String[] {
            "com.hiapk.marketpho",	"cn.goapk.market",	"com.dragon.android.pandaspace", "com.wandoujia.phoenix2",	"com.baidu.appsearch",
            "com.qihoo.appstore", "com.tencent.android.qqdownloader", "com.yingyonghui.market",	"com.uc.appstore",	"com.xiaomi.market",
            "com.mumayi.market.ui", "com.huawei.appmarket", "com.ijinshan.ShouJiKong.AndroidDaemon", "com.sogou.androidtool", "com.android.vending"
    };

    /**
     * Starts null, unlike schoolSoftBlack and schoolSoftWhite, which start as empty lists. Reading
     * it before anything assigns it yields null, so iterating it needs a null check.
     */
    public static List<MarketBlackEntity> marketBlackList = null;

    /**
     * The first entry comes from ActivateActivity.class.getName(), so it follows any rename or
     * move of that class. The second repeats the private ACTIVITY_WIFI_SETTING value as a literal.
     */
    public final static String[] AllowInActivateClassNames = new String[] {
            ActivateActivity.class.getName(), "com.android.settings.Settings$WifiSettingsActivity", "com.android.settings.SubSettings"
    };

    /**
     * An empty, mutable ArrayList shared across the process. ArrayList has no locking, and since
     * the field is not final the whole list can be replaced.
     */
    public static List<String> schoolSoftBlack = new ArrayList<String>();
    /**
     * Same shape as schoolSoftBlack. The two lists are independent, and nothing here keeps an
     * entry out of both.
     */
    public static List<String> schoolSoftWhite = new ArrayList<String>();
}
