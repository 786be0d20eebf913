package com.melsarel.child.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.melsarel.child.control.SmsCommandControl;

/**
 * 删除收件箱中的命令短信（能解析为一键命令的短信）
 */
public class SmsUtil {

	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	private static final Uri SMS = Uri.parse("content://sms");

	/**
	 * @return 处理过程的日志
	 */
	public static String deleteSmsByBodyDefault(Context context) {
		StringBuilder sb = new StringBuilder("\n deleteSmsByBodyDefault");
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(SMS_INBOX, new String[] { "_id", "body" }, null, null, null);
			int count = 0;
			while (cursor != null && cursor.moveToNext()) {
				String body = cursor.getString(1);
				if (SmsCommandControl.parseOnekeyCmdEntity(SmsCommandControl.getSmsContent(body)) != null) {
					count += context.getContentResolver().delete(SMS, "_id = ?", new String[] { cursor.getString(0) });
				}
			}
			sb.append(" deleted:").append(count);
		} catch (Exception e) {
			sb.append(" ").append(e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return sb.toString();
	}
}
