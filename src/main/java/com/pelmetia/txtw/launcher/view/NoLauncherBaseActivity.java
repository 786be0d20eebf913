/*
 * Runs the student-side startup when the activity is created. loginSuccessedEvent enables the
 * mode, starts background services, prepares stored data and registers a listener for disabled
 * package names. The activity also installs a FareCheckControl callback that opens the student
 * desktop and closes this activity. For the GZRRT OEM type it polls a preference so it can open
 * the parent download guide. Subclasses can route key presses through the three-argument
 * onKeyDown, where menu toggles a settings view and back exits to the native desk.
 */
package com.pelmetia.txtw.launcher.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.pelmetia.txtw.launcher.control.AllApplicationControl;
import com.lanveno.lwgj.child.LauncherModel;
import com.melsarel.app.market.lib.data.listener.AppDisablePackageNameListener;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.UMengUtil;
import com.melsarel.child.ChildFragmentActivity;
import com.melsarel.child.activity.ParentDownloadGuideActivity;
import com.melsarel.child.dao.SoftwareManageDao;
import com.melsarel.child.listener.SoftAuditListener;
import com.melsarel.child.service.BootService;
import com.melsarel.child.service.PushService;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.strategy.PhoneScreenStrategy;
import com.melsarel.child.strategy.TimeStrategy;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ForceUpdateUtil;
import com.melsarel.library.LibApplication;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.control.TxtwDeviceAdminControl;
import com.melsarel.library.entity.Models;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.HashMap;

public class NoLauncherBaseActivity extends ChildFragmentActivity {
    private Context context;

    /**
     * Static, so every instance shares one LauncherModel; startLoaders and the disabled-package
     * listener both read through it.
     */
    private static final LauncherModel sModel = new LauncherModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        loginSuccessedEvent(context);
        // Assigned to a static field, so the callback holds this activity, and each newly created
        // instance replaces the previous callback.
        FareCheckControl.gotoLauncherInterface = new FareCheckControl.GotoLauncherInterface() {
            @Override
            public void gotoLauncherInterface() {
                //数据处理完成后进入学生端桌面
                ChildCommonUtil.childGoToDesk(NoLauncherBaseActivity.this);
                NoLauncherBaseActivity.this.finish();
            }
        };
    	
        if(OemConstantSharedPreference.getOemType(this).equals("GZRRT")){
            new Thread(){
            	
                public void run() {
                	// Keeps posting a one-second delayed message for as long as the preference is
                	// true. The handler clears the preference only after it opens the guide, and
                	// that also requires device admin to be active; until both happen the loop
                	// continues.
                	while(ChildConstantSharedPreference.getParentDownloadGuideIsShow(NoLauncherBaseActivity.this)){
                		mHandler.sendEmptyMessageDelayed(0, 1000l);
                	}
                };
            }.start();
 
        }
        
    }
    
    Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both conditions are checked again on the main thread, because messages queued
			// earlier still arrive. Clearing the preference right after starting the guide stops
			// those later messages from opening it again.
			if(ChildConstantSharedPreference.getParentDownloadGuideIsShow(NoLauncherBaseActivity.this)&&new TxtwDeviceAdminControl().isAdminActive(NoLauncherBaseActivity.this)){
					Intent intent=new Intent(NoLauncherBaseActivity.this,ParentDownloadGuideActivity.class);
					startActivity(intent);
					ChildConstantSharedPreference.setParentDownloadGuideIsShow(NoLauncherBaseActivity.this, false);
			}
		};
    };

    public void loginSuccessedEvent(Context context) {
        if (CustomMachineUtil.isLwMachine(context)) {
            StartActivityUtil.sendBroadcast(context, "com.melsarel.library.receiver.lw_enable_mode");
        }
        ChildCommonUtil.inEnableMode(context);//登录并激活后才启动各个后台服务
        ChildCommonUtil.startTxtwService(context, BootService.class);

        // SCH-I739 机型延迟后再继续启动后续服务
        if (Models.isModel("SCH-I739")) {
            try {
                // On that model this blocks the calling thread for ten seconds before the
                // remaining services start; an interruption is only logged.
                Thread.sleep(10000);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        PhoneScreenStrategy.getInstance().saveRingtone(context);
        
        SoftwareManageDao softwareManageDao = new SoftwareManageDao(context);
        softwareManageDao.alterTableField();
        
        //加载友盟的服务
        UMengUtil.loadUmeng(context);


        TxtwService.startService(context);
        PushService.startService(context);
        
        ForceUpdateUtil.cacheCurrentVersion(context);
        TimeStrategy.getInstance().initCurrentStrategy(context);
        
    	setListener();
        startLoaders(context);
    }

    
    /**
     * 更新禁用应用包名
     *
     */
    private void startLoaders(Context context){
    	sModel.getDisablePackageNamesByDB(context);
		AllApplicationControl.getInstance().startReadingApplications(context.getApplicationContext());

    }
    
    /**
     * Answers each change notification by reading the disabled package names from the database
     * again, through the shared model.
     */
    private AppDisablePackageNameListener.AppDisablePackageNameDataListener appDisablePackageNameListener = new AppDisablePackageNameListener.AppDisablePackageNameDataListener() {
        @Override
        public HashMap<String, Integer> onChanged() {
            return sModel.getDisablePackageNamesByDB(NoLauncherBaseActivity.this);
        }
    };
    
    /**
     * 添加更新监听
     *
     */
    private void setListener() {
        // Both listener lists are emptied first, so creating the activity again does not stack a
        // second disabled-package listener.
        SoftAuditListener.removeAllListener();
        AppDisablePackageNameListener.removeAllListener();
        AppDisablePackageNameListener.addListener(appDisablePackageNameListener);
    }
    
    /**
     * 按键监听
     * 
     * @param mSettingView
     */
    public boolean onKeyDown(int keyCode, KeyEvent event,View mSettingView){
    	//标志是否处理按键事件或者是否让系统处理当前按键事件
    	boolean isTrue = true;
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            showSetView(mSettingView);
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            LibApplication.getInstance().exit();
            ChildCommonUtil.startForceNativeDesk(this);
        } else {
        	// Only keys other than menu and back reach the base class; for those two keys the
        	// method returns true.
        	isTrue = super.onKeyDown(keyCode, event);
        }
        return isTrue;
    }
    
    /**
     * 显示或隐藏设置视图
     * 
     * @param view
     */
    public void showSetView(View view) {
        // A null view is ignored. Any state other than VISIBLE, including INVISIBLE, becomes
        // VISIBLE, and a visible view becomes GONE.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        } else if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
