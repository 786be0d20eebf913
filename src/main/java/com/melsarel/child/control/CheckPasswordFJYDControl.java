package com.melsarel.child.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.listener.CheckPassword;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

/**
 * 由服务端验证账号密码，结果在主线程交给CheckPassword
 */
public class CheckPasswordFJYDControl extends LibAbstractServiceDataSynch {

	public static final String USER_NAME = "user_name";
	public static final String PASSWORD = "password";

	private final CheckPassword mCheckPassword;

	public CheckPasswordFJYDControl(CheckPassword checkPassword) {
		this.mCheckPassword = checkPassword;
	}

	public void checkPasswordGzrrt(final Context context, final String password) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final Map<String, Object> result = check(context, password);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mCheckPassword != null) {
							mCheckPassword.onCheckPassword(result);
						}
					}
				});
			}
		}.start();
	}

	private Map<String, Object> check(Context context, String password) {
		Map<String, Object> params = ChildCommonUtil.getHttpMapParameter(context);
		params.put(USER_NAME, ChildCommonUtil.getLoginUserName(context));
		params.put(PASSWORD, password);
		RetObj ret = (RetObj) downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_CHECK_TOKEN, params, 1);
		return ret.getState() == 0 ? new RetStatus().simpleMessage(ret) : new RetStatus().exceptionMessage(ret);
	}
}
