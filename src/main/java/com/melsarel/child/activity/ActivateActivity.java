/*
 * Activation screen that shows the version and stored child user name, opens Wi-Fi settings, and
 * on confirm asks ActivateControl to activate, then acts on the callback's "ret" code. A lock
 * broadcast goes out on each resume and an unlock on success and destroy; success also clears the
 * need-to-activate flag, goes to the desk, restarts TxtwService and finishes. Holding the tips
 * text over ten seconds opens a password dialog by reflection, and Back is swallowed while
 * activation is still required.
 */
package com.melsarel.child.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.ReflectUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.R;
import com.melsarel.child.control.ActivateControl;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.entity.Models;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;

import java.util.Map;

/**
 * 激活界面
 */
public class ActivateActivity extends ChildBaseActivity implements View.OnClickListener {

    public static final String TAG = ActivateActivity.class.getSimpleName();

    private TextView mTvVersion;
    private TextView mTvNetSetting;
    private TextView mTvAccount;
    private Button mBtnConfirm;

    private Activity mActivity;

    private ActivateControl mCtrl;
    private DialogConfirm mDialog;

    /**
     * Milliseconds; a hold on the tips text must exceed these 10 000 ms before the password dialog
     * is attempted.
     */
    private static final int TIME_INTERVAL = 10 * 1000;

    private TextView mTvTips;
    /**
     * Set on ACTION_DOWN and cleared once the dialog is attempted, so one long hold triggers it at
     * most once.
     */
    private boolean mStartTouch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activate_activity);

        mActivity = this;

        setView();

        setValue();

        setListener();
    }

    private void setView() {
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        mTvNetSetting = (TextView) findViewById(R.id.tv_net_setting);
        mTvAccount = (TextView) findViewById(R.id.tv_account);
        mBtnConfirm = (Button) findViewById(R.id.btn_activate);
        mTvTips = (TextView) findViewById(R.id.tv_ac_tips);
    }

    private void setValue() {
        mCtrl = new ActivateControl();

        mTvVersion.setText(LibCommonUtil.getVersionCode(this,
                "com.lanveno.lwgj.child"));

        mTvAccount.setText(ChildConstantSharedPreference
                .getChildUserName(this));
    }

    private void setListener() {
        mTvNetSetting.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        mTvTips.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartTouch = true;
                }

                // Event time minus down time is the hold length, checked only as touch events
                // arrive: an event 10 001 ms after the down passes, one at 9 000 ms does not.
                if(mStartTouch && event.getEventTime() - event.getDownTime() > TIME_INTERVAL) {
                    try {
                        Class<?> clazz = Class.forName("com.pelmetia.txtw.launcher.view.PasswordDialog");
                        // Any exception from loading, instantiating or invoking is caught and only
                        // printed, and the flag below is still cleared.
                        Object obj = clazz.newInstance();
                        ReflectUtil.invokeMethodNotReturn(obj, "createPasswordDialog", new Class[]{Activity.class}, new Object[]{mActivity});

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mStartTouch = false;
                }
                // Returning true consumes every event, so the tips view gets no click or
                // long-click handling of its own.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        // Sent on every resume, paired with the unlock sent on success and in onDestroy.
        StartActivityUtil.sendBroadcast(this, "com.melsarel.library.receiver.lock");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        StartActivityUtil.sendBroadcast(mActivity, "com.melsarel.library.receiver.unlock");
        super.onDestroy();
    }

    public static void startActivityForWifiSetting(Context context){
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressLint("NewApi")
    private void startWifiSetting(){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On that model the Wi-Fi settings activity is targeted by explicit component; every other
        // device uses the generic Wi-Fi settings action.
        if(Models.isModel("ZTE B880")){
            ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$WifiSettingsActivity");
            intent.setComponent(cn);
        }else{
            intent.setAction(Settings.ACTION_WIFI_SETTINGS);
        }
        // Started from the application context, which is why NEW_TASK is set above.
        getApplicationContext().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_net_setting) {
            startWifiSetting();
        } else if (id == R.id.btn_activate) {
            mCtrl.activate(this, activateCallback);
        }
    }

    private ActivateControl.ICallback activateCallback = new ActivateControl.ICallback() {

        @Override
        public void onCallback(int statusCode, Map<String, Object> result) {
            // A missing result or one without "ret" is ignored, leaving the screen unchanged.
            if (result == null || !result.containsKey("ret")) return;

            // Parsed from the value's string form, so either a numeric string or a boxed number
            // works.
            int iret = Integer.parseInt(result.get("ret").toString());
            if (iret == 0) {
                //激活成功
                LibConstantSharedPreference.setUserNeedActivate(mActivity, false);
                StartActivityUtil.sendBroadcast(mActivity, "com.melsarel.library.receiver.unlock");
                ChildCommonUtil.childGoToDesk(mActivity);

                //激活后重启TxtwService
                TxtwService.stopService(mActivity);
                TxtwService.startService(mActivity);

                finish();
            } else if (iret == 2) {

                DialogConfirm.DialogConfirmConfig dialogConfirmConfig = new DialogConfirm.DialogConfirmConfig(
                        mActivity.getString(R.string.str_activate_dialog_title_fail),
                        mActivity.getString(R.string.str_activate_dialog_content),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDialog.dismiss();
                                startWifiSetting();
                            }
                        }, null,
                        mActivity.getString(R.string.str_activate_dialog_act),
                        mActivity.getString(R.string.str_activate_dialog_cancel));

                // Assigned before show, so the confirm listener above finds it set when clicked.
                mDialog = new DialogConfirm(mActivity, dialogConfirmConfig);
                mDialog.show();

            } else {

                // Every other code needs a "msg" entry; it is written to the sd-card log and then
                // toasted.
                String msg = result.get("msg").toString();
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg, true);

                // Codes -26 and -58 mark the user logged out, stop TxtwService and close this
                // screen, appending the relogin hint to the message.
                if(iret == -26 || iret == -58) {
                    ChildConstantSharedPreference.setUserIsLogin(mActivity, false);
                    ToastUtil.ToastLengthShort(mActivity, msg
                            + mActivity.getString(R.string.str_activate_fail_relogin));
                    TxtwService.stopService(mActivity);
                    finish();
                } else {
                    ToastUtil.ToastLengthShort(mActivity, msg);
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the need-to-activate flag is set; after a successful
        // activation clears it, Back works normally.
        if(keyCode == KeyEvent.KEYCODE_BACK
                && LibConstantSharedPreference.getUserNeedActivate(this)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
