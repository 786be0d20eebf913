package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.R;
import com.melsarel.child.util.ChildSystemInfo;

/**
 * 打开优视
 */
public class YoushiStartControl {

	public void startYoushi(Context context) {
		if (ApplicationManageUtil.checkIsIntalledByPkgName(context, ChildSystemInfo.YOUSHI_PACKAGENAME)) {
			StartActivityUtil.startActivity(context, ChildSystemInfo.YOUSHI_PACKAGENAME);
		} else {
			ToastUtil.ToastLengthShort(context, context.getString(R.string.str_app_not_installed, context.getString(R.string.str_lwys)));
		}
	}
}
