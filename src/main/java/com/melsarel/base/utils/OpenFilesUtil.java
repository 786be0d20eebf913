package com.melsarel.base.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 用其他应用打开文件
 */
public class OpenFilesUtil {

	/**
	 * 按扩展名确定类型的查看Intent，类型未知时为 * / *
	 */
	public static Intent openFile(String filePath) {
		File file = new File(filePath);
		String extension = FileUtil.getExtensionName(file.getName());
		String mimeType = null;
		if (extension != null && !extension.equals(file.getName())) {
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
		}
		if (mimeType == null) {
			mimeType = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), mimeType);
		return intent;
	}
}
