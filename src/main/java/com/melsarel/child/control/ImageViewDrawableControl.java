package com.melsarel.child.control;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.image.AsyncImageLoader;
import com.melsarel.library.control.ServiceFileControl;

/**
 * 异步加载网络图标到ImageView；列表复用时只有仍对应该地址的ImageView才会被设置
 */
public class ImageViewDrawableControl {

	public static void loadImage(AsyncImageLoader loader, ImageView imageView, String iconPath) {
		if (loader == null || imageView == null || StringUtil.isEmpty(iconPath)) {
			return;
		}
		String url = iconPath.startsWith("http") ? iconPath
				: ServiceFileControl.getServiceFilePath(imageView.getContext(), iconPath);
		imageView.setTag(url);
		Drawable drawable = loader.loadDrawable(imageView, url, new AsyncImageLoader.OnImageLoadListener() {
			@Override
			public void onImageLoad(ImageView view, String imageURL, Drawable drawable) {
				if (drawable != null && imageURL != null && imageURL.equals(view.getTag())) {
					view.setImageDrawable(drawable);
				}
			}

			@Override
			public void onError(ImageView view, String imageURL) {
			}
		}, null);
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
