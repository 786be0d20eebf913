package com.melsarel.child.json.parse;

import org.json.JSONObject;

/**
 * 短信命令转为推送消息的形式 {type, additional}
 */
public class SmsCommandJsonParse {

	public static final String TYPE = "type";
	public static final String ADDITIONAL = "additional";

	/**
	 * @param type 消息类型
	 * @param date 附加的日期 yyyy-MM-dd
	 */
	public String constructUploadLogJson(String type, String date) {
		try {
			JSONObject json = new JSONObject();
			json.put(TYPE, type);
			json.put(ADDITIONAL, date == null ? "" : date);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return type;
		}
	}
}
