package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.R;
import com.melsarel.child.util.ChildSystemInfo;

/**
 * 打开点读
 */
public class TouchReadingControl {

	public static void startOrDownload(Context context) {
		if (ApplicationManageUtil.checkIsIntalledByPkgName(context, ChildSystemInfo.touchReadingPackageName)) {
			StartActivityUtil.startActivity(context, ChildSystemInfo.touchReadingPackageName, ChildSystemInfo.touchReadingClassName);
		} else {
			ToastUtil.ToastLengthShort(context, context.getString(R.string.str_app_not_installed, context.getString(R.string.str_touch_reading)));
		}
	}
}
