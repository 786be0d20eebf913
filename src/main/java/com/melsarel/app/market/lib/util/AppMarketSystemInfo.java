/*
 * Constant server paths, cache keys, type ids and action names for the app market.
 */
package com.melsarel.app.market.lib.util;

public class AppMarketSystemInfo {

    /**
     * Each path below begins with "/appmarket4", the GET_URL_ROOT value, except the feedback path.
     */
    public static final String URL_APPEND_APP_MARKET_APPLICATION_UPDATE_GET = "/appmarket4/softinstall/updateget";

    public static final String URL_APPEND_APP_MARKET_APPLICATION_INSTALL_GET = "/appmarket4/softinstall/installget";

    public static final String URL_APPEND_APP_MARKET_APPLICATION_DETAILS_GET = "/appmarket4/details/get";

    public static final String URL_APPEND_APP_MAREKT_APPLICATION_FOR_LAUNCHER = "/appmarket4/softlist/getfilter";

    public static final String URL_APPEND_APP_MARKET_APPLICATION_CATEGORY_GET = "/appmarket4/apklist/categoryget";

    public static final String URL_APPEND_APP_MARKET_APPLICATION_BY_CATEGORY_OR_KEYWORDS_GET = "/appmarket4/apklist/get";

    public static final String URL_APPEND_APP_MARKET_APPLICATION_BY_SUB_CATEGORY_GET = "/appmarket4/apklist/cursubcategoryget";

    public static final String URL_APPEND_APP_MARKET_APPLICATION_SUBJECT_GET = "/appmarket4/topic/get";

    public static final String URL_APPEND_APP_MARKET_APPLICATION_SUBJECT_APP_GET = "/appmarket4/topic/curtopic";

    public static final String URL_APPEND_APP_MARKET_ADVERT_GET = "/appmarket4/ad/get";

    public static final String URL_APPEND_APP_MARKET_PARENT_RECOMMEND_UPDATE = "/appmarket4/recom/parent";

    public static final String URL_APPEND_APP_MARKET_RECOMMEND_APPLICATION = "/appmarket4/softlist/getparent";

    public static final String URL_APPEND_APP_MARKET_ADD_INSTALL_COUNT = "/appmarket4/details/addcount";

    public static final String URL_APPEND_APP_MARKET_APP_CATEGORY_GET = "/appmarket4/apklist/categoryget2";

    public static final String URL_APPEND_APP_MARKET_APP_GET_BY_CATEGORY = "/appmarket4/apklist/cursubcategoryget2";

    public static final String URL_APPEND_APP_MARKET_APP_CATEGORY_ALL = "/appmarket4/apklist/categorygetall";

    /**
     * This is the only path outside the "/appmarket4" root.
     */
    public static final String URL_APPEND_FEED_BACK = "/api/feedback/add";

    /**
     * A directory name for the Picasso disk cache.
     */
    public static final String DISK_CACHE_DIR = "picasso-cache";

    /**
     * The KEY_DATA_CACHE_ constants are cache key names; the TYPE_ID_ constants are list type
     * identifiers.
     */
    public static final String KEY_DATA_CACHE_AD = "market_ad";

    public static final String TYPE_ID_GUESS = "gl";

    public static final String KEY_DATA_CACHE_GUESS = "market_guess";

    public static final String KEY_DATA_CACHE_SUBJECT = "market_subject";

    /**
     * There are three group ids, as many as the three KEY_DATA_CACHE_CG keys.
     */
    public static final int[] TYPE_ID_GROUP = {
        1, 2, 3
    };

    /**
     * Two push cache keys.
     */
    public static final String[] KEY_DATA_CACHE_PUSH = {
            "market_push_gw", "market_push_parent"
    };

    /**
     * Three recommend type ids.
     */
    public static final String[] TYPE_ID_COMMEND = {
            "tj01", "tj02", "tj03"
    };

    /**
     * There are four rank type ids, the same count as the four KEY_DATA_CACHE_RANK keys below.
     */
    public static final String[] TYPE_ID_RANK = {
            "ph01", "ph02", "ph03", "ph04"
    };

    public static final String[] KEY_DATA_CACHE_RANK = {
            "market_rank_hot", "market_rank_download", "market_rank_praise", "market_rank_new"
    };

    public static final String[] KEY_DATA_CACHE_CG = {
            "market_cg_edu", "market_cg_base", "market_cg_game"
    };

    public static final String GET_URL_ROOT = "/appmarket4";

    /**
     * This action string has a different prefix from the recommend-changed action used in the
     * parent adapter.
     */
    public static final String ACTION_COMMEND_NEW = "txtw_app_market_lib.ACTION_COMMEND_NEW";
    
    /**
     * The library's own package name.
     */
    public static final String GreenMarketPackageName="com.melsarel.app.market.lib";
}
