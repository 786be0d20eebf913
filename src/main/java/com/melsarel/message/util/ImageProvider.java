package com.melsarel.message.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * Finds pictures in the media store, for cameras that save a photo without returning a result.
 */
public class ImageProvider {

	private final Context mContext;

	public ImageProvider(Context context) {
		mContext = context;
	}

	/**
	 * The newest picture taken at or after timeMillis, or null when there is none.
	 */
	public File getLastCameraPicFile(long timeMillis) {
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA },
					MediaStore.Images.Media.DATE_ADDED + ">=?",
					new String[] { String.valueOf(timeMillis / 1000) },
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).isFile()) {
					return new File(path);
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
