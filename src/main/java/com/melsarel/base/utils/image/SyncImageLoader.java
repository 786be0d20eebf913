package com.melsarel.base.utils.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 在调用线程中加载网络图片（不可在主线程调用），与AsyncImageLoader共用缓存
 */
public class SyncImageLoader {

	private final Context mContext;

	public SyncImageLoader(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * 先取缓存，没有时下载。失败时返回null
	 */
	public Drawable loadDrawable(String imageUrl) {
		Drawable cached = AsyncImageLoader.getCachedDrawable(mContext, imageUrl, null);
		if (cached != null) {
			return cached;
		}
		return AsyncImageLoader.downloadDrawable(mContext, imageUrl, null);
	}
}
