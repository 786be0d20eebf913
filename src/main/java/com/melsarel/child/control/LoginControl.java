package com.melsarel.child.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.httputil.HttpUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.R;
import com.melsarel.child.activity.ActivateActivity;
import com.melsarel.child.activity.ChildLoginActivity;
import com.melsarel.child.service.PushService;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.control.LibLoginControl;
import com.melsarel.library.entity.UserEntity;
import com.melsarel.library.factory.LoginFactory;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.List;
import java.util.Map;

/**
 * The child's sign-in: connect for a token, then /user/login with the account and password. A
 * right password answers {ret 0, bind_id, mark, age_group, user_list, oem_type, ...} and binds this
 * device to the account; a wrong one answers ret -2.
 */
public class LoginControl extends LibAbstractServiceDataSynch {

	public static final String URL_LOGIN = "/user/login";

	/** The screen that shows the bind state (BindActivity) listens here. */
	public static BindNotifyInterface bindNotifyInterface;

	public interface BindNotifyInterface {
		void bindNotifyInterface(Map<String, Object> mapResult);
	}

	/**
	 * Signs in (blocking: call off the main thread). Returns the server's reply.
	 */
	public Map<String, Object> login(Context context, UserEntity userEntity) {
		return login(context, userEntity, false);
	}

	/**
	 * Signs in as login does, asking the server for the account's OEM type too (custom machines).
	 */
	public Map<String, Object> loginCommon(Context context, UserEntity userEntity) {
		return login(context, userEntity, true);
	}

	private Map<String, Object> login(Context context, UserEntity userEntity, boolean common) {
		Map<String, Object> connect = new LoginFactory().connect(context, userEntity.getType());
		if (!RetStatus.isAccessServiceSucess(connect)) {
			return connect;
		}
		ConstantSharedPreference.setTokenStringValue(context, String.valueOf(connect.get("token")));
		Map<String, Object> params = new java.util.HashMap<String, Object>();
		params.put("user_name", userEntity.getUserName());
		params.put("password", userEntity.getPassword());
		params.put("mode", userEntity.getMode());
		params.put("oem_type", userEntity.getType());
		params.put("age_group", userEntity.getAgeGroup());
		params.put("device_id", PhoneInfoUtil.getDeviceID(context));
		params.put("common", common ? 1 : 0);
		RetObj retObj = (RetObj) downloadServiceDataByFunction(context, URL_LOGIN, params, HttpUtils.MODE_JSON);
		return new RetStatus().fullMessage(retObj);
	}

	/**
	 * The login button: signs in off the main thread; on success stores the account and goes on as
	 * runAfterLogin does, otherwise shows the server's message.
	 */
	public void loginEvent(final Activity activity, final UserEntity userEntity) {
		if (StringUtil.isEmpty(userEntity.getUserName())) {
			ToastUtil.ToastLengthShort(activity, activity.getString(R.string.str_login_input_username));
			return;
		}
		if (StringUtil.isEmpty(userEntity.getPassword())) {
			ToastUtil.ToastLengthShort(activity, activity.getString(R.string.str_login_input_pwd));
			return;
		}
		ChildConstantSharedPreference.setChildLoginUserName(activity, userEntity.getUserName());
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				Map<String, Object> map = login(activity, userEntity);
				if (RetStatus.isAccessServiceSucess(map)) {
					storeAccount(activity, map, userEntity.getUserName(), userEntity.getPassword());
					new FareCheckControl().syncFareExpireDate("com.pelmetia.txtw.launcher.receiver.FareCompleteReceiver",
							activity, true, ChildCommonUtil.getLoginUserName(activity), true, 2);
				}
				return map;
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> map) {
				if (RetStatus.isAccessServiceSucess(map)) {
					ToastUtil.ToastLengthShort(activity, activity.getString(R.string.str_login_success));
					PushService.startService(activity);
					runAfterLogin(activity);
				} else if (RetStatus.getServiceCode(map) == -2) {
					ToastUtil.ToastLengthShort(activity, activity.getString(R.string.str_password_error));
				} else {
					ToastUtil.ToastLengthShort(activity, map == null ? activity.getString(R.string.str_service_error)
							: String.valueOf(map.get(RetStatus.MSG)));
				}
			}
		}, null);
	}

	/**
	 * After a sign-in: a device still waiting for activation goes to the activation screen,
	 * otherwise to the desk; the login screen closes.
	 */
	public void runAfterLogin(Activity activity) {
		if (LibConstantSharedPreference.getUserNeedActivate(activity)) {
			Intent intent = new Intent(activity, ActivateActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else {
			ChildCommonUtil.childGoToDesk(activity);
		}
		activity.finish();
	}

	/**
	 * Asks the server whether this device is bound; a bound device shows its account on the login
	 * screen.
	 */
	public void checkChildDeviceIsBind(final Activity activity) {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				Map<String, Object> map = new LibLoginControl().connectAndBindCheck(activity,
						OemConstantSharedPreference.getApkOemType(activity));
				return onCheckBindComplete(activity, map);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> map) {
				if (activity instanceof ChildLoginActivity && !activity.isFinishing()) {
					((ChildLoginActivity) activity).setCheckSuccessed(RetStatus.isAccessServiceSucess(map));
				}
			}
		}, null);
	}

	/**
	 * The bind check of the desk's bind screen; with notify the BindNotifyInterface hears the reply.
	 */
	public void checkChildDeviceIsBindInDesk(final Context context, final boolean notify) {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				Map<String, Object> map = new LibLoginControl().connectAndBindCheck(context,
						OemConstantSharedPreference.getOemType(context));
				return onCheckBindComplete(context, map);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> map) {
				if (notify && bindNotifyInterface != null) {
					bindNotifyInterface.bindNotifyInterface(map);
				}
			}
		}, null);
	}

	/**
	 * Stores the account of a bound device (ret 0) and returns the reply unchanged.
	 */
	public Map<String, Object> onCheckBindComplete(Context context, Map<String, Object> map) {
		if (RetStatus.isAccessServiceSucess(map)) {
			storeAccount(context, map, String.valueOf(map.get("user_name")), String.valueOf(map.get("password")));
		}
		return map;
	}

	private static void storeAccount(Context context, Map<String, Object> map, String userName, String password) {
		Object userList = map.get("user_list");
		if (userList instanceof List && !((List<?>) userList).isEmpty()) {
			userName = String.valueOf(((List<?>) userList).get(0));
		}
		ChildConstantSharedPreference.setChildUserName(context, userName);
		ChildConstantSharedPreference.setChildPwd(context, password);
		LibConstantSharedPreference.setBindId(context, Integer.parseInt(map.get("bind_id").toString()));
		if (map.get("age_group") != null) {
			LibConstantSharedPreference.setAgeGroup(context, Integer.parseInt(map.get("age_group").toString()));
		}
		if (map.get("mark") != null) {
			int newVersion = Integer.parseInt(map.get("mark").toString());
			ChildCommonUtil.userVersionChange(context, LibConstantSharedPreference.getVersion(context), newVersion);
			LibConstantSharedPreference.setVersion(context, newVersion);
		}
		LibConstantSharedPreference.setUserIsLogin(context, true);
	}
}
