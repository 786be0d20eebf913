package com.melsarel.child.control;

import android.app.Activity;

import com.melsarel.base.utils.httputil.HttpUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to activate this device (/device/activate). The reply {ret, msg} goes to the
 * callback on the main thread: ret 0 activated, 2 no network, others refused.
 */
public class ActivateControl extends LibAbstractServiceDataSynch {

	public static final String URL_ACTIVATE = "/device/activate";

	public interface ICallback {
		void onCallback(int statusCode, Map<String, Object> result);
	}

	public void activate(final Activity activity, final ICallback callback) {
		final int[] state = new int[1];
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("device_id", PhoneInfoUtil.getDeviceID(activity));
				params.put("user_name", ChildConstantSharedPreference.getChildUserName(activity));
				params.put("bind_id", LibConstantSharedPreference.getBindId(activity));
				RetObj retObj = (RetObj) downloadServiceDataByFunction(activity, URL_ACTIVATE, params, HttpUtils.MODE_JSON);
				state[0] = retObj.getState();
				if (retObj.getState() != RetObj.STATE_SUCCESS) {
					Map<String, Object> map = new RetStatus().exceptionMessage(retObj);
					map.put(RetStatus.RET, 2);
					return map;
				}
				return new RetStatus().simpleMessage(retObj);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> map) {
				if (callback != null) {
					callback.onCallback(state[0], map);
				}
			}
		}, null);
	}
}
