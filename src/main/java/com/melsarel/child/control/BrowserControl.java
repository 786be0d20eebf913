package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.R;
import com.melsarel.child.util.ChildSystemInfo;

/**
 * 打开绿色浏览器
 */
public class BrowserControl {

	public static void startOrInstallLWBroswser(Context context) {
		if (ApplicationManageUtil.checkIsIntalledByPkgName(context, ChildSystemInfo.BROWSER_PACKAGE_NAME)) {
			StartActivityUtil.startActivity(context, ChildSystemInfo.BROWSER_PACKAGE_NAME, ChildSystemInfo.BROWSER_MAIN_POINT);
		} else {
			ToastUtil.ToastLengthShort(context, context.getString(R.string.str_app_not_installed, context.getString(R.string.browser)));
		}
	}
}
