package com.melsarel.child.control;

import android.app.Activity;
import android.content.Intent;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;


/**
 * 由合作应用启动时：已登录则回到该应用并结束引导页
 */
public class EdurrtLoginControl {

	/** 启动方在Intent中带上自己的包名 */
	public static final String EXTRA_FROM = "from";

	private static final String PARTNER_PACKAGE = "com.edurrt.app";
	/**
	 * @return true 已处理（引导页已结束）
	 */
	public boolean isEdurrt(Activity activity, Intent intent) {
		if (intent == null || !PARTNER_PACKAGE.equals(intent.getStringExtra(EXTRA_FROM))) {
			return false;
		}
		if (!ChildConstantSharedPreference.getUserIsLogin(activity)) {
			return false;
		}
		StartActivityUtil.startActivity(activity, PARTNER_PACKAGE);
		activity.finish();
		return true;
	}
}
