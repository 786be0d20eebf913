package com.pelmetia.txtw.launcher.util;

import android.content.Context;

import com.melsarel.base.utils.SharedPreferenceUtil;

/**
 * Desktop state kept between runs.
 */
public class LauncherConstantSharedPreference {

    /** Drawer app scan state; 3 = scan finished. */
    private static final String APP_IS_LOADING = "launcher_app_is_loading";
    public static int getAppIsLoading(Context context) {
        return SharedPreferenceUtil.getInt(context, APP_IS_LOADING, 0);
    }
    public static void setAppIsLoading(Context context, int state) {
        SharedPreferenceUtil.setIntValue(context, APP_IS_LOADING, state);
    }

    /** True until the first desktop has been laid out. */
    private static final String FIRST_DESK_SCREEN = "launcher_first_desk_screen";
    public static boolean getFirstDeskScreen(Context context) {
        return SharedPreferenceUtil.getBoolean(context, FIRST_DESK_SCREEN, true);
    }
    public static void setFirstDeskScreen(Context context, boolean first) {
        SharedPreferenceUtil.setBooleanValue(context, FIRST_DESK_SCREEN, first);
    }

    /** 1 = a random transition effect, -1 = the chosen one. */
    private static final String IS_RANDOM_EFFECT = "launcher_is_random_effect";
    public static int getIsRandomEffect(Context context) {
        return SharedPreferenceUtil.getInt(context, IS_RANDOM_EFFECT, -1);
    }
    public static void setIsRandomEffect(Context context, int random) {
        SharedPreferenceUtil.setIntValue(context, IS_RANDOM_EFFECT, random);
    }

    /** Number of apps the market recommends. */
    private static final String MARKET_COUNT = "launcher_market_count";
    public static int getMarketCount(Context context) {
        return SharedPreferenceUtil.getInt(context, MARKET_COUNT, 0);
    }
    public static void setMarketCount(Context context, int count) {
        SharedPreferenceUtil.setIntValue(context, MARKET_COUNT, count);
    }

    /** Set when the desk items changed and the desktop must reload them. */
    private static final String IS_REFLASH_DESK = "launcher_is_reflash_desk";
    public static boolean getIsReflashDesk(Context context) {
        return SharedPreferenceUtil.getBoolean(context, IS_REFLASH_DESK, false);
    }
    public static void setIsReflashDesk(Context context, boolean reflash) {
        SharedPreferenceUtil.setBooleanValue(context, IS_REFLASH_DESK, reflash);
    }

    /** Position in the drawer's sort list (0 name, 1 install time, 2 most used, 3 recent). */
    private static final String DRAWER_SORT_WAY = "launcher_drawer_sort_way";
    public static int getDrawerSortWay(Context context) {
        return SharedPreferenceUtil.getInt(context, DRAWER_SORT_WAY, 0);
    }
    public static void setDrawerSortWay(Context context, int way) {
        SharedPreferenceUtil.setIntValue(context, DRAWER_SORT_WAY, way);
    }
}
