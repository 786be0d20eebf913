package com.melsarel.base.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.melsarel.base.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步加载网络图片：内存缓存与文件缓存中有时直接返回，否则后台下载后在主线程回调
 */
public class AsyncImageLoader {

	private static final String TAG = AsyncImageLoader.class.getSimpleName();
	private static final String CACHE_DIR = "image_cache";

	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "AsyncImageLoader");
			thread.setDaemon(true);
			return thread;
		}
	});

	public interface OnImageLoadListener {
		void onImageLoad(ImageView imageView, String imageUrl, Drawable drawable);

		void onError(ImageView imageView, String imageUrl);
	}

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * 缓存中有时直接返回图片；否则返回null，后台下载后在主线程把图片设为imageView的背景
	 * （imageView的tag为其他url时不设，列表行已复用）
	 */
	public Drawable loadDrawable(ImageView imageView, String imageUrl) {
		return loadDrawable(imageView, imageUrl, new OnImageLoadListener() {
			@Override
			public void onImageLoad(ImageView view, String url, Drawable drawable) {
				Object tag = view.getTag();
				if (tag == null || tag.equals(url)) {
					view.setBackgroundDrawable(drawable);
				}
			}

			@Override
			public void onError(ImageView view, String url) {
			}
		}, null);
	}

	/**
	 * 缓存中有时直接返回图片（不回调）；否则返回null，后台下载后在主线程回调listener
	 * @param cacheDir 文件缓存目录，为null时用应用缓存目录下的image_cache
	 */
	public Drawable loadDrawable(final ImageView imageView, final String imageUrl, final OnImageLoadListener listener, final String cacheDir) {
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}
		Drawable cached = getCachedDrawable(mContext, imageUrl, cacheDir);
		if (cached != null) {
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = downloadDrawable(mContext, imageUrl, cacheDir);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener == null) {
							return;
						}
						if (drawable != null) {
							listener.onImageLoad(imageView, imageUrl, drawable);
						} else {
							listener.onError(imageView, imageUrl);
						}
					}
				});
			}
		});
		return null;
	}

	static Drawable getCachedDrawable(Context context, String imageUrl, String cacheDir) {
		Bitmap bitmap = memoryCache.get(imageUrl);
		if (bitmap == null) {
			File file = getCacheFile(context, imageUrl, cacheDir);
			if (file.isFile()) {
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				if (bitmap != null) {
					memoryCache.put(imageUrl, bitmap);
				}
			}
		}
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	static Drawable downloadDrawable(Context context, String imageUrl, String cacheDir) {
		File file = getCacheFile(context, imageUrl, cacheDir);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			File temp = new File(file.getAbsolutePath() + "." + Thread.currentThread().getId() + ".tmp");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			Bitmap bitmap = BitmapFactory.decodeFile(temp.getAbsolutePath());
			if (bitmap == null) {
				temp.delete();
				return null;
			}
			temp.renameTo(file);
			memoryCache.put(imageUrl, bitmap);
			return new BitmapDrawable(context.getResources(), bitmap);
		} catch (Exception e) {
			Log.e(TAG, "downloadDrawable " + imageUrl + " exception " + e.toString(), e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static File getCacheFile(Context context, String imageUrl, String cacheDir) {
		File dir = cacheDir != null ? new File(cacheDir) : new File(context.getCacheDir(), CACHE_DIR);
		return new File(dir, md5(imageUrl));
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(text.hashCode());
		}
	}
}
