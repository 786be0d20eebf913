/*
 * Responds to a relogin broadcast by comparing its username extra with the stored child username.
 * It runs a bind check only when a username is given and either none is stored or the two differ.
 * checkBind uses AsyncTaskEmulate with an empty prepare step and a background step. The background
 * step sets the SN value, calls connectAndBindCheck with the OEM type and passes the resulting map
 * to onCheckBindComplete. The post step then shows a toast, sets the login flag and runs
 * loginSuccessedEvent on success, or shows the server's msg on service code -69.
 */
package com.pelmetia.txtw.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmetia.txtw.launcher.view.NoLauncherBaseActivity;
import com.melsarel.base.utils.FileUtil.FileLogUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.control.LoginControl;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.control.LibLoginControl;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.message.R;

import java.util.Map;

public class ReloginReceiver extends BroadcastReceiver{
	private static final String TAG = ReloginReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		FileLogUtil.writeLogtoSdcard(TAG, intent.getAction(), true);

		String username = intent.getStringExtra("username");
		String childUsername = ChildConstantSharedPreference.getChildUserName(context);
		// A missing or empty extra ends the receiver with no check; a username equal to the stored
		// one also skips it.
		if (!StringUtil.isEmpty(username)) {
			if (StringUtil.isEmpty(childUsername)) {
				checkBind(context);
			}else {
				if (!childUsername.equals(username)) {
					checkBind(context);
				}
			}
		}
	}
	
	private void checkBind(final Context context) {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				// The SN value is set before the bind request so connectAndBindCheck reads it
				// during that call.
				ConstantSharedPreference.setSnAndroid(context, "sn-android-client");
				Map<String, Object> map = new LibLoginControl().connectAndBindCheck(context, OemConstantSharedPreference.getApkOemType(context));
				return new LoginControl().onCheckBindComplete(context,map);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> data) {
				FileLogUtil.writeLogtoSdcard(TAG, "checkBind", true);

				if (RetStatus.isAccessServiceSucess(data)) {
					ToastUtil.ToastLengthShort(context, context.getString(R.string.str_operate_success));
					ChildConstantSharedPreference.setUserIsLogin(context, true);
					new NoLauncherBaseActivity().loginSuccessedEvent(context);
				} else if (RetStatus.getServiceCode(data) == -69) {
					// Other failure codes produce no toast and leave the login flag untouched.
					ToastUtil.ToastLengthShort(context, (String) data.get("msg"));
				}
			}
			
		}, null);
	}
}
