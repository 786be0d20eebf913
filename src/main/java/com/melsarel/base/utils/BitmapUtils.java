package com.melsarel.base.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class BitmapUtils {

	/** 解码时长边的上限（像素），更大的图片按2的幂缩小 */
	private static final int MAX_DECODE_SIZE = 1024;

	/**
	 * 从文件解码图片，过大时缩小。不能解码时返回null
	 */
	public static Bitmap decodeBitmap(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > MAX_DECODE_SIZE || options.outHeight / sample > MAX_DECODE_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 从文件解码图片并裁成居中的正方形
	 */
	public static Bitmap decodeBitmapToSquare(String path) {
		Bitmap bitmap = decodeBitmap(path);
		if (bitmap == null || bitmap.getWidth() == bitmap.getHeight()) {
			return bitmap;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
		if (square != bitmap) {
			bitmap.recycle();
		}
		return square;
	}

	/**
	 * 当前桌面壁纸，取不到时返回null
	 */
	public static Drawable getWallpaperDrawable(Context context) {
		try {
			return WallpaperManager.getInstance(context).getDrawable();
		} catch (Exception e) {
			Log.e("BitmapUtils", "getWallpaperDrawable exception " + e.toString(), e);
			return null;
		}
	}

	public static Drawable getBitmapToDrawable(Context context, Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Drawable绘制为Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Drawable压缩为PNG后的Base64文本，drawable为null时返回空字符串
	 */
	public static String drawable2Base64(Drawable drawable) {
		Bitmap bitmap = drawableToBitmap(drawable);
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
