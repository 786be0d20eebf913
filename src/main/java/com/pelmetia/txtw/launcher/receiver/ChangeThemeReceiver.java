/*
 * Handles two theme-change broadcasts that carry the theme's package name in the "packageName"
 * extra. Both actions apply the named theme, record theme type 1, return to the desk and set the
 * device wallpaper from that theme. The NativeTheme action applies the theme before the wallpaper,
 * while the RegTheme action sets the wallpaper first. A missing or empty package name makes either
 * action do nothing.
 */
package com.pelmetia.txtw.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanveno.lwgj.child.AlmostNexusSettingsHelper;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.launcher.theme.ThemeUtils;

public class ChangeThemeReceiver extends BroadcastReceiver {

	/**
	 * Extra key read for both actions; the value is the package name of the theme to switch to.
	 */
	public static final String EXTRA_CHANGE_THEME_PACKAGENAME = "packageName";
	
	public static final String ACTION_THEME_RECEIVER_NATIVE = "com.lanveno.lwgj.child.NativeTheme";
	public static final String ACTION_THEME_RECEIVER_REG = "com.lanveno.lwgj.child.RegTheme";

	@Override
	public void onReceive(Context context, Intent receiveIntent) {

		String action = receiveIntent.getAction();
		String packageName = receiveIntent
				.getStringExtra(EXTRA_CHANGE_THEME_PACKAGENAME);

		// An action matching neither constant leaves both flags false and the broadcast is
		// ignored.
		boolean isNativeTheme = ACTION_THEME_RECEIVER_NATIVE.equals(action);
		boolean isRegTheme = ACTION_THEME_RECEIVER_REG.equals(action);

		if (isNativeTheme) {
			if (!StringUtil.isEmpty(packageName)) {
				// 先换包名和主题
				changeRegTheme(context, packageName);

				// 要更换的主题下的壁纸为当前设备的 壁纸
				ThemeUtils.changeWallPaper(context, packageName);
			}

		} else if (isRegTheme) {

			if (!StringUtil.isEmpty(packageName)) {

				// 要更换的主题下的壁纸为当前设备的 壁纸
				ThemeUtils.changeWallPaper(context, packageName);

				changeRegTheme(context, packageName);
			}
		}
	}

	/**
	 * 更换注册版本的主题
	 * 
	 * @param context
	 */
	private void changeRegTheme(Context context, String packageName) {
		// Applies the theme, stores theme type 1, then goes to the desk so the new theme is shown.
		ThemeManager.applyTheme(context, packageName);
		AlmostNexusSettingsHelper.setCurrentThemeType(context, 1);
		ChildCommonUtil.childGoToDesk(context);
	}

	/**
	 * 更换初始主题
	 * 
	 * @param context
	 */
	@SuppressWarnings("unused")
	private void changeNativeTheme(Context context, int nativeTheme) {
		changeThemePackNameAndTypeToNative(context);
		AlmostNexusSettingsHelper.setCurrentNativeTheme(context, nativeTheme);
	}

	/**
	 * 主题包名换成一个不存在的包名
	 * 
	 * @param context
	 */
	private void changeThemePackNameAndTypeToNative(Context context) {
		AlmostNexusSettingsHelper.setThemePackageName(context,
				"txtw.Default theme");
		AlmostNexusSettingsHelper.setCurrentThemeType(context, 0);

	}
}
