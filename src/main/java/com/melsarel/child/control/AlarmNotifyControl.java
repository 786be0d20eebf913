package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

/**
 * 向家长上报提醒（4 开机，5 关机）
 */
public class AlarmNotifyControl extends LibAbstractServiceDataSynch {

	private static final String TAG = AlarmNotifyControl.class.getSimpleName();

	public static final String TYPE = "type";
	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String TIME = "time";

	/**
	 * @return {ret, msg}，访问失败时为错误信息
	 */
	public Map<String, Object> uploadNewAlarmNotifyEntity(Context context, int type, String title, String content) {
		Map<String, Object> map = null;
		try {
			Map<String, Object> params = ChildCommonUtil.getHttpMapParameter(context);
			params.put(TYPE, type);
			if (title != null) {
				params.put(TITLE, title);
			}
			if (content != null) {
				params.put(CONTENT, content);
			}
			params.put(TIME, DateTimeUtil.dateConvertDateTimeString(LibCommonUtil.getServiceTimeOfLocal(context)));
			RetObj ret = (RetObj) super.downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_ADD_ALARM_NOTIFY, params, 1);
			if (ret.getState() == 0) {
				map = new RetStatus().simpleMessage(ret);
			} else {
				map = new RetStatus().exceptionMessage(ret);
			}
		} catch (Exception e) {
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, e.toString(), true);
		}
		return map;
	}
}
