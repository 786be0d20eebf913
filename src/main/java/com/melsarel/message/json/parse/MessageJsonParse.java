package com.melsarel.message.json.parse;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.message.entity.AttachEntity;
import com.melsarel.message.entity.ContactEntity;
import com.melsarel.message.entity.MessageAttachEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the replies of the school message functions. Each result holds ret and msg; when ret is 0
 * it also holds the data under the keys below.
 */
public class MessageJsonParse extends RetStatus {

	/** ContactEntity of everyone (teachers first). */
	public static final String KEY_ALL = "all";
	public static final String KEY_TEACHER = "teacher";
	public static final String KEY_STUDENT = "student";
	/** List<MessageAttachEntity>. */
	public static final String KEY_LIST = "list";
	public static final String KEY_COUNT = "count";

	/**
	 * /school/student/get: {teacher:[{id,name}], student:[{id,name}]}. A person is one NameInfo
	 * object in both its group and the "all" group.
	 */
	public Map<String, Object> stuInfoJsonParse(RetObj retObj) {
		Map<String, Object> map = simpleMessage(retObj);
		if (!isAccessServiceSucess(map)) {
			return map;
		}
		try {
			JSONObject json = new JSONObject(String.valueOf(retObj.getObj()));
			ContactEntity teacher = readGroup(json.optJSONArray(KEY_TEACHER));
			ContactEntity student = readGroup(json.optJSONArray(KEY_STUDENT));
			ContactEntity all = new ContactEntity();
			all.list.addAll(teacher.list);
			all.list.addAll(student.list);
			map.put(KEY_ALL, all);
			map.put(KEY_TEACHER, teacher);
			map.put(KEY_STUDENT, student);
		} catch (Exception e) {
			map.put(RET, PARSE_ERROR);
			map.put(MSG, "bad reply: " + e.getMessage());
		}
		return map;
	}

	private static ContactEntity readGroup(JSONArray array) {
		ContactEntity group = new ContactEntity();
		if (array == null) {
			return group;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject one = array.optJSONObject(i);
			if (one == null) {
				continue;
			}
			ContactEntity.NameInfo info = new ContactEntity.NameInfo();
			info.id = one.optInt("id");
			info.name = one.optString("name", "");
			group.list.add(info);
		}
		return group;
	}

	/**
	 * /school/message/get: {record_count, list:[{id, title, content, from_id, from_who, to_id:[..],
	 * to_who, add_time, is_read, attachment:[{id, name, url}]}]}.
	 */
	public Map<String, Object> getMessageInfo(RetObj retObj) {
		Map<String, Object> map = simpleMessage(retObj);
		if (!isAccessServiceSucess(map)) {
			return map;
		}
		try {
			JSONObject json = new JSONObject(String.valueOf(retObj.getObj()));
			JSONArray array = json.optJSONArray("list");
			List<MessageAttachEntity> list = new ArrayList<MessageAttachEntity>();
			for (int i = 0; array != null && i < array.length(); i++) {
				list.add(readMessage(array.getJSONObject(i)));
			}
			map.put(KEY_LIST, list);
			map.put(KEY_COUNT, json.optInt("record_count", list.size()));
		} catch (Exception e) {
			map.put(RET, PARSE_ERROR);
			map.put(MSG, "bad reply: " + e.getMessage());
		}
		return map;
	}

	private static MessageAttachEntity readMessage(JSONObject one) {
		MessageAttachEntity entity = new MessageAttachEntity();
		entity.msgId = one.optInt("id");
		entity.isRead = one.optInt("is_read");
		entity.msgTitle = one.optString("title", "");
		entity.msgContent = one.optString("content", "");
		entity.fromWhoId = one.optString("from_id", "0");
		entity.fromWho = one.optString("from_who", "");
		entity.toWho = one.optString("to_who", "");
		entity.msgAddTime = one.optString("add_time", "");
		JSONArray to = one.optJSONArray("to_id");
		if (to != null) {
			entity.toWhoId = new int[to.length()];
			for (int i = 0; i < to.length(); i++) {
				entity.toWhoId[i] = to.optInt(i);
			}
		}
		JSONArray attachs = one.optJSONArray("attachment");
		for (int i = 0; attachs != null && i < attachs.length(); i++) {
			JSONObject a = attachs.optJSONObject(i);
			if (a == null) {
				continue;
			}
			AttachEntity attach = new AttachEntity();
			attach.attachId = a.optString("id", "0");
			attach.attachName = a.optString("name", "");
			attach.attachUrl = a.optString("url", "");
			entity.attachment.add(attach);
		}
		return entity;
	}

	/**
	 * /school/attachment/transfer: {ret, msg, id}.
	 */
	public Map<String, Object> commitAttachJsonParse(RetObj retObj) {
		Map<String, Object> map = simpleMessage(retObj);
		try {
			JSONObject json = new JSONObject(String.valueOf(retObj.getObj()));
			if (json.has("id")) {
				map.put("id", json.getInt("id"));
			}
		} catch (Exception e) {
			// simpleMessage already carries the parse failure
		}
		return map;
	}
}
