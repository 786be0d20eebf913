package com.melsarel.library.version.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.melsarel.base.utils.StringUtil;

import java.security.MessageDigest;

/**
 * One version check: who asked for it (the user, or the app in the background) and the facts of
 * the installed app it compares against.
 */
public class VersionUpgrade {

	/** The user asked: the result is shown even when there is nothing new. */
	public static final int TYPE_FORE = 0;
	/** The app checked by itself (network change, push): only a new version is acted on. */
	public static final int TYPE_BACKGROUND = 1;

	private final Context mContext;
	private final int mType;

	public VersionUpgrade(Context context, int type) {
		mContext = context;
		mType = type;
	}

	public Context getContext() {
		return mContext;
	}

	public int getType() {
		return mType;
	}

	/** The version code of the installed app, or 0. */
	public int getLocalVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** MD5 (hex) of the certificate the app is signed with, or "" when it cannot be read. */
	@SuppressWarnings("deprecation")
	public static String getSignatureMD5(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (info.signatures == null || info.signatures.length == 0) {
				return "";
			}
			Signature signature = info.signatures[0];
			MessageDigest md = MessageDigest.getInstance("MD5");
			return StringUtil.byteArrayToHexString(md.digest(signature.toByteArray()));
		} catch (Exception e) {
			return "";
		}
	}
}
