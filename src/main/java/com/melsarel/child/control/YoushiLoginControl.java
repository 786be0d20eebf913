package com.melsarel.child.control;

import android.app.Activity;
import android.content.Intent;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;

/**
 * 由合作应用启动时：已登录则回到该应用并结束引导页
 */
public class YoushiLoginControl {

	/** 启动方在Intent中带上自己的包名 */
	public static final String EXTRA_FROM = "from";

	/**
	 * @return true 已处理（引导页已结束）
	 */
	public boolean isYoushi(Activity activity, Intent intent) {
		if (intent == null || !ChildSystemInfo.YOUSHI_PACKAGENAME.equals(intent.getStringExtra(EXTRA_FROM))) {
			return false;
		}
		if (!ChildConstantSharedPreference.getUserIsLogin(activity)) {
			return false;
		}
		StartActivityUtil.startActivity(activity, ChildSystemInfo.YOUSHI_PACKAGENAME);
		activity.finish();
		return true;
	}
}
