package com.melsarel.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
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
	public static Intent openFile(Context context, String filePath) {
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
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(getUriForFile(context, file), mimeType);
		return intent;
	}

	/**
	 * 交给其他应用的文件地址：Android 7.0起不得传file://，经本应用的FileProvider给content://
	 */
	public static Uri getUriForFile(Context context, File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		}
		return Uri.fromFile(file);
	}
}
