package com.melsarel.library.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.R;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.PhoneInfoUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Checks and sends the user's feedback.
 */
public class FeedBackControl {

	/** No contact given. */
	public static final int WAY_NONE = 0;
	public static final int WAY_PHONE = 1;
	public static final int WAY_QQ = 2;
	public static final int WAY_EMAIL = 3;
	/** A contact that is none of the above. */
	public static final int WAY_UNKNOWN = -1;

	private static final Pattern QQ = Pattern.compile("[1-9][0-9]{4,10}");
	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

	/** What kind of contact the user gave. */
	public int contentWayType(String way) {
		if (StringUtil.isEmpty(way) || way.trim().length() == 0) {
			return WAY_NONE;
		}
		way = way.trim();
		if (StringUtil.isCellphone(way)) {
			return WAY_PHONE;
		}
		if (QQ.matcher(way).matches()) {
			return WAY_QQ;
		}
		if (EMAIL.matcher(way).matches()) {
			return WAY_EMAIL;
		}
		return WAY_UNKNOWN;
	}

	/** The feedback needs a text; a contact, when given, must be a phone, QQ or e-mail. */
	public boolean isOKToUpload(String content, String way, Context context) {
		if (StringUtil.isEmpty(content) || content.trim().length() == 0) {
			ToastUtil.ToastLengthShort(context, context.getString(R.string.str_lib_feedback_empty));
			return false;
		}
		if (contentWayType(way) == WAY_UNKNOWN) {
			ToastUtil.ToastLengthShort(context, context.getString(R.string.str_lib_feedback_contact_wrong));
			return false;
		}
		return true;
	}

	/**
	 * Sends the feedback in the background; on success thanks the user and closes the screen,
	 * otherwise shows the server's message.
	 */
	public void uploadFeedBackInfo(final Context context, final String content, final String way, final int wayType) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final Map<String, Object> result = new FeedBackFactory().upload(context, content, way, wayType);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (RetStatus.isAccessServiceSucess(result)) {
							ToastUtil.ToastLengthShort(context, context.getString(R.string.str_lib_feedback_success));
							if (context instanceof Activity) {
								((Activity) context).finish();
							}
						} else {
							ToastUtil.ToastLengthShort(context, String.valueOf(result.get(RetStatus.MSG)));
						}
					}
				});
			}
		}.start();
	}

	private static class FeedBackFactory extends LibAbstractServiceDataSynch {
		Map<String, Object> upload(Context context, String content, String way, int wayType) {
			Map<String, Object> params = LibCommonUtil.getHttpMapParameter(context);
			params.put("content", content);
			params.put("contact", way == null ? "" : way.trim());
			params.put("contact_type", wayType);
			params.put("device_id", PhoneInfoUtil.getDeviceID(context));
			params.put("version", LibCommonUtil.getVersionCode(context, context.getPackageName()));
			RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, "/api/feedback/add", params, 1);
			if (retObj.getState() == 0) {
				return new RetStatus().simpleMessage(retObj);
			}
			return new RetStatus().exceptionMessage(retObj);
		}
	}
}
