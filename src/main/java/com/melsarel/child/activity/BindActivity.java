/*
 * Bind screen for the child device, showing either a login form or, once bound, the bound account
 * with a button into the desk. setValue asks LoginControl to check the binding and installs a
 * static listener that switches to the bound view and starts a data sync; onDestroy removes it
 * only if still this activity's. Login runs through AsyncTaskEmulate: a progress dialog, then
 * verification and a login request, then on ret 0 stored credentials, bind id and version, a
 * broadcast, the desk, and service restarts on ordinary custom machines.
 */
package com.melsarel.child.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.R;
import com.melsarel.child.control.LoginControl;
import com.melsarel.child.float_view.FloatService;
import com.melsarel.child.service.PushService;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.service.data.ServiceDataSynchHelper;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.strategy.PhoneScreenStrategy;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.entity.UserEntity;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("unused")
public class BindActivity extends ChildBaseActivity {
	/**
	 * Passed as the login mode in getUserEntity.
	 */
	public static final int CHILD_MODE = 0;
	
	// 绑定账号
	private LinearLayout llyBindAccount;
	// 绑定账号，用户名
	private EditText editUserName;
	// 绑定账号，密码
	private EditText editPassword;
	// 绑定账号，清除用户名图标
	private ImageView ivClearUserName;
	// 绑定账号，激活
	private Button btnActivity;
    // 定制手机，订购
    private TextView tvOrder;

    private TextView tvCompany;
    // 已经绑定
    private LinearLayout llyAlreadyBind;
    // 已经绑定，绑定的账号名
    private TextView tvBindAccountName;
    // 已经绑定，设备当前状态
    private TextView tvBindAccountState;
    // 已经绑定，进入首页
    private Button btnToDesk;
	
	private WidgetOnClickListener listener;

	private LoginControl.BindNotifyInterface bindNotify;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_child);
		
		setView();
        setValue();
        setListener();
	}
	

	private void setView() {
		llyBindAccount = (LinearLayout) findViewById(R.id.lly_bind_account);
		editUserName = (EditText) findViewById(R.id.edit_username);
		editPassword = (EditText) findViewById(R.id.edit_password);
		ivClearUserName = (ImageView) findViewById(R.id.iv_clear_username);
		btnActivity = (Button) findViewById(R.id.btn_activit);
		tvOrder = (TextView) findViewById(R.id.tv_order);
		tvCompany = (TextView) findViewById(R.id.company);

		llyAlreadyBind = (LinearLayout) findViewById(R.id.lly_already_bind);
		tvBindAccountName = (TextView) findViewById(R.id.tv_bind_account_name);
		tvBindAccountState = (TextView) findViewById(R.id.tv_bind_account_state);
		btnToDesk = (Button) findViewById(R.id.btn_into_child_desk);
	}
	
	
	private void setValue() {
		tvCompany.setText(OemConstantSharedPreference.getCompany(this));
		// Requires a non-null OEM type; the order link is hidden only for the exact value "LNLT".
		if (OemConstantSharedPreference.getOemType(this).equals("LNLT"))
			tvOrder.setVisibility(View.GONE);
		else
			tvOrder.setVisibility(View.VISIBLE);
		// 检查端上设备绑定信息，刷新界面
		LoginControl control = new LoginControl();
		control.checkChildDeviceIsBindInDesk(this, true);
		// 本Activity内监听
		LoginControl.bindNotifyInterface = bindNotify = new LoginControl.BindNotifyInterface() {
			@Override
			public void bindNotifyInterface(Map<String, Object> mapResult) {
				// mapResult is ignored; the stored bind state decides, so nothing changes while
				// unbound.
				if (ChildConstantSharedPreference.isBind(BindActivity.this) ) {
					llyAlreadyBind.setVisibility(View.VISIBLE);
					llyBindAccount.setVisibility(View.GONE);
					// 关联账号
					tvBindAccountName.setText(ChildCommonUtil.getLoginUserName(BindActivity.this));
					String stateStringFormat;
					stateStringFormat = getString(R.string.str_device_already_bind);
					tvBindAccountState.setText(stateStringFormat);
					// 同步服务数据
					ServiceDataSynchHelper.executeServiceDateSynch(BindActivity.this, false);
				}
			}
		};

	}

    private void setListener() {
		listener = new WidgetOnClickListener();
		ivClearUserName.setOnClickListener(listener);
		btnActivity.setOnClickListener(listener);
		tvOrder.setOnClickListener(listener);
        btnToDesk.setOnClickListener(listener);
	}
         
    /**
     * 登录
     */
    private static void login(final Context context, final UserEntity userEntity) {
        final ProgressDialog progressDialog = DialogUtil.getProgressDialog(context);
        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
            @Override
            public Void call() {
                // The prepare step shows the dialog; the post step dismisses it first.
                progressDialog.show();
                return null;
            }
        }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
            @Override
            public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
                // Application verification runs before the login request on every attempt.
                new SoftwareManageSysnch(context).verifyApplication();
                
				Map<String, Object> retMap;
				// On machines CustomMachineUtil recognises, a successful loginCommon must carry a
				// non-empty oem_type, which is saved; without one the result is rewritten to ret 1
				// with a service-error message, which the post step toasts.
				if (CustomMachineUtil.isLwMachine(context)) {
					retMap = new LoginControl().loginCommon(context, userEntity);
					if (RetStatus.isAccessServiceSucess(retMap)) {
						String oemType = (String)retMap.get("oem_type");
						if(StringUtil.isEmpty(oemType)) {
							retMap.put("ret", 1);
							retMap.put("msg", context.getString(R.string.str_service_error));
							return retMap;
						}
						OemConstantSharedPreference.setOemType(context, oemType);
					}
				} else {
					retMap = new LoginControl().login(context, userEntity);					
				}				
				int ret = Integer.valueOf(retMap.get("ret").toString());
				// The fare and OEM sync runs inside the background call before it returns, so the
				// post step waits for it and runs only after a successful login.
				if (ret == 0) {
					FareCheckControl ctrl = new FareCheckControl();
					ctrl.syncOemInfoAndFareExpireDate(context, true, ChildCommonUtil.getLoginUserName(context), true, 2);
				}
                return retMap;
            }
        }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

            @Override
            public void handle(Map<String, Object> map) {
                progressDialog.dismiss();
                // A null or empty map does nothing beyond dismissing the dialog.
                if (map != null && map.size() > 0) {
                    String retStr = map.get("ret").toString();
                    String msg = map.get("msg").toString();
                    int ret = Integer.parseInt(retStr);
                    if (ret == 0) {
                        ToastUtil.ToastLengthShort(context, context.getResources().getString(R.string.str_login_success));
                        // Success needs "bind_id" and "mark" to parse as integers; the saved
                        // password is the one typed, not one from the response.
                        ChildConstantSharedPreference.setChildPwd(context, userEntity.getPassword());
						@SuppressWarnings("unchecked")
						ArrayList<String> userList = (ArrayList<String>) map
								.get("user_list");
						// Only the first name in user_list is kept; an absent or empty list leaves
						// the stored child user name unchanged.
						if (userList != null && userList.size() > 0) {
							ChildConstantSharedPreference.setChildUserName(
									context, userList.get(0).toString());
						}
                        LibConstantSharedPreference.setUserIsLogin(context, true);
						LibConstantSharedPreference.setBindId(context, Integer
								.parseInt(map.get("bind_id").toString()));

						// The stored version and the new mark are both handed to userVersionChange
						// before the new one is saved, so it sees e.g. stored 1 against mark 2.
						int newVersion = Integer.parseInt(map.get("mark").toString());
						ChildCommonUtil.userVersionChange(context,
								LibConstantSharedPreference.getVersion(context),
								newVersion);
						LibConstantSharedPreference.setVersion(context, newVersion);
						StartActivityUtil.sendBroadcast(context, "com.pelmetia.txtw.launcher.receiver.FareCompleteReceiver");

						ChildCommonUtil.childGoToDesk(context);
						// Both services are restarted by stopping then starting, and the floating
						// service is stopped now that the device is bound, matching the rule
						// ChildFragmentActivity applies on resume.
						if (CustomMachineUtil
								.isOrdinaryCustomMachine(context)) {
							TxtwService.stopService(context);
							TxtwService.startService(context);
							PushService.stopService(context);
							PushService.startService(context);
							ChildCommonUtil.stopTxtwService(context, FloatService.class);
							PhoneScreenStrategy.getInstance().saveRingtone(context);							
						}
					} else {
                        ToastUtil.ToastLengthShort(context, msg);
                    }
                }
            }
        }, null);
    }

    /**
     * Builds the login request from the form fields; as a side effect it stores age group 1 before
     * reading it back.
     */
    private UserEntity getUserEntity(Context context) {
        UserEntity userEntity = new UserEntity();
        userEntity.setUserName(editUserName.getText().toString());
        userEntity.setPassword(editPassword.getText().toString());
        userEntity.setMode(CHILD_MODE);
        userEntity.setType(OemConstantSharedPreference.getOemType(context));
		// Written before it is read, so the entity carries the value just stored.
		LibConstantSharedPreference.setAgeGroup(context, 1);
		userEntity.setAgeGroup(LibConstantSharedPreference.getAgeGroup(context));
        return userEntity;
    }
     


    @Override
    protected void onDestroy() {
        // Cleared only when the static slot still holds this activity's listener, so a newer
        // BindActivity's listener survives this one being destroyed.
        if (LoginControl.bindNotifyInterface == bindNotify) {
            LoginControl.bindNotifyInterface = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A bind id of -1 is treated as unbound; leaving the screen then starts the floating-view
        // service.
        if (LibConstantSharedPreference.getBindId(this) == -1) {
            ChildCommonUtil.startTxtwService(this, FloatService.class);
        }
    }

	/**
	 * One instance serves the clear icon, the login button, the order link, the order dialog's
	 * left button and the desk button, told apart by id or view identity.
	 */
	private class WidgetOnClickListener implements View.OnClickListener {

		private DialogConfirm dialDialog;

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.iv_clear_username) {
				editUserName.setText("");
            } else if (view.getId() == R.id.btn_activit) {
                // Saved before validation, so even an empty user name overwrites the stored one.
                ChildConstantSharedPreference.setChildLoginUserName(BindActivity.this, editUserName.getText().toString());
                if (!StringUtil.isEmpty(editUserName.getText().toString())) {
                    if (!StringUtil.isEmpty(editPassword.getText().toString())) {
                        login(BindActivity.this, getUserEntity(BindActivity.this));
                    } else {
                        ToastUtil.ToastLengthLong(BindActivity.this, getString(R.string.str_login_input_pwd));
                    }
                } else {
                    ToastUtil.ToastLengthLong(BindActivity.this, getString(R.string.str_login_input_username));
                }
            } else if (view == tvOrder) {
                // This listener is handed to the dialog config, and the dialog's left-button id is
                // handled by the branch below.
                DialogConfirm.DialogConfirmConfig config = new DialogConfirm.DialogConfirmConfig(getString(R.string.str_tip), getString(R.string.str_custom_machine_dg_mode), listener);
                dialDialog = new DialogConfirm(BindActivity.this, config);
                dialDialog.show();
            } else if (view.getId() == R.id.btn_dialog_confirm_left) {
                // dialDialog is set only by the order branch, so this id is expected only after
                // that dialog was shown.
                dialDialog.dismiss();
                ChildCommonUtil.orderPackage(BindActivity.this, getString(R.string.str_dg_phone_num));
            } else if (view == btnToDesk) {
                ChildCommonUtil.childGoToDesk(BindActivity.this);
            }
		}
	}


}
