package com.melsarel.library.secure;

import android.content.Context;
import android.content.pm.PackageManager;

import com.melsarel.library.entity.FareOrderDetailEntity;

/**
 * The client payment path of one order: open only where the payment client is installed.
 */
public class PaymentSecureUtils {

	public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

	private final Context mContext;

	private final FareOrderDetailEntity mEntity;

	public PaymentSecureUtils(Context context, FareOrderDetailEntity entity) {
		mContext = context;
		mEntity = entity;
	}

	public FareOrderDetailEntity getEntity() {
		return mEntity;
	}

	public boolean isAlipayInstalledOrCache() {
		try {
			mContext.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
