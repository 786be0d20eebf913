package com.melsarel.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtil {

	private static DisplayMetrics getMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/** 屏幕宽度（像素） */
	public static int getScreenWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	/** 屏幕高度（像素） */
	public static int getScreenHeight(Context context) {
		return getMetrics(context).heightPixels;
	}

	public static float getScreenDensity(Context context) {
		return getMetrics(context).density;
	}

	/** dip换算为像素 */
	public static int getSizeOfDip(Context context, float dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getMetrics(context));
	}

	/** dp换算为像素 */
	public static float convertDpToPixel(float dp, Context context) {
		return dp * getMetrics(context).densityDpi / DisplayMetrics.DENSITY_DEFAULT;
	}
}
