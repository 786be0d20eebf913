package com.melsarel.base.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.melsarel.app.market.lib.util.AppMarketImageHelper;

/**
 * 用Picasso把网络图片加载到ImageView。与AppMarketImageHelper共用同一个Picasso实例，
 * 加载交给AppMarketImageHelper.load（不做变换）
 */
public class PicassoHelper {

	private static volatile PicassoHelper singleton;

	private final Context mContext;

	private PicassoHelper(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static PicassoHelper with(Context context) {
		if (singleton == null) {
			synchronized (PicassoHelper.class) {
				if (singleton == null) {
					singleton = new PicassoHelper(context);
				}
			}
		}
		return singleton;
	}

	/**
	 * @param placeholderResId 加载中显示的图片，0表示没有
	 */
	public void load(String url, ImageView target, int placeholderResId) {
		AppMarketImageHelper.with(mContext).load(url, target, placeholderResId, null);
	}
}
