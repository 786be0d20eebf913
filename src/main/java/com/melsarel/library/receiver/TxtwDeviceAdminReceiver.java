package com.melsarel.library.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.R;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.LibSystemInfo;

public class TxtwDeviceAdminReceiver extends DeviceAdminReceiver {
	
	public static String PREF_PASSWORD_QUALITY = "password_quality";
	public static String PREF_PASSWORD_LENGTH = "password_length";
	public static String PREF_MAX_FAILED_PW = "max_failed_pw";
	
	public static DeviceAdminInterface mDeviceAdminInterface;
	
	public static SharedPreferences getDevicePreference(Context context) {
	    return context.getSharedPreferences(DeviceAdminReceiver.class.getName(), 0);
	}
	
	void showToast(Context context, CharSequence msg) {
		ToastUtil.ToastLengthShort(context, msg.toString());
	}
	
	@Override
	public void onEnabled(Context context, Intent intent) {
		if(mDeviceAdminInterface!=null){
			mDeviceAdminInterface.onEnabled();
		}
	}

    @Override
    public void onDisabled(Context context, Intent intent) {
    	if (!LibSystemInfo.UPLOAD_TXTW_SOFT) {
    cancleDisable(context);
    	}
        super.onDisabled(context, intent);
    }

	@Override
	public void onPasswordChanged(Context context, Intent intent) {
	}
	
	@Override
	public void onPasswordSucceeded(Context context, Intent intent) {
	}
	
	@Override
	public void onPasswordFailed(Context context, Intent intent) {
	}

	@Override
	public CharSequence onDisableRequested(Context context, Intent intent) {
		if(LibConstantSharedPreference.isBind(context)){
			ComponentName localComponentName = new ComponentName("com.lanveno.lwgj.child", "com.lanveno.lwgj.child.LsswNoLauncherManageActivity");
			Intent localIntent = new Intent();
			localIntent.setComponent(localComponentName);
			localIntent.putExtra("fromManually", false);
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			StartActivityUtil.startActivity(context, localIntent);
			context.stopService(intent);
			 final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		     final WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
		        
		     wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;  //这里是为了在systemUI之上显示
		     wmParams.format = PixelFormat.RGBX_8888;
		     wmParams.alpha = 0.0f;   // 完全透明
		     wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		     wmParams.gravity = Gravity.LEFT | Gravity.TOP;   
		    
		    // 设置悬浮窗的长得宽
		    wmParams.x = 0;
		    wmParams.y = 0;
		    wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		    wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		    
		    final Button contentView = new Button(context);
		    mWindowManager.addView(contentView, wmParams);
		    
		    new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								Thread.sleep(7000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							mWindowManager.removeView(contentView);							
						}
					}).start();
		    
			return context.getString(R.string.str_ondisable_login_tip, context.getString(R.string.application_name));
		}
		context.stopService(intent);    	
		return context.getString(R.string.str_ondisable_logout_tip);
	}
	
	private void cancleDisable(Context context){
		StartActivityUtil.startActivity(context, "com.lanveno.lwgj.child", "com.melsarel.child.activity.QuickUnInstallActivity");
	}
	
	public static interface DeviceAdminInterface {
		public void onEnabled();
	}
}
