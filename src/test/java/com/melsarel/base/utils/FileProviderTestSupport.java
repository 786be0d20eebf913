package com.melsarel.base.utils;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/** FileProvider keeps each authority's folders in a static cache, while every test has its own temporary folders. */
public class FileProviderTestSupport {

	/** Makes the next content link read the folders of the running test. */
	public static void forgetFolders() throws Exception {
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}
}
