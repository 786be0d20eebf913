/*
 * Lists the applications disabled on the child device and keeps the list in step with uninstalls
 * and outside changes. SoftwareManageSysnch fetches the list in the background step, and the post
 * step builds a fresh adapter. While the Activity lives, a silent-uninstall listener asks the
 * adapter to remove an entry on return code 1. The static disableAppListChange hook lets other
 * code trigger a reload. onDestroy unregisters the listener and clears the hook. The back arrow
 * and the back key both finish the Activity.
 */
package com.pelmetia.txtw.launcher.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.adapter.DisableAppListAdapter;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.library.data.listener.SilentUnInstallListener;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.util.NotificationManagerUtil;

import java.util.List;

public class DisableAppListActivity extends ChildBaseActivity{
	/**
	 * Non-null only between setListener and onDestroy, so callers must check it before calling
	 * onChange.
	 */
	public static DisableAppListChange disableAppListChange;
	/** 标题 */
    private TextView tvTitleBarTitle;
    /** 标题返回 */
    private ImageView imgTitleBarBack;
    /**被禁用app列表  */
    private ListView lvDisableAppList;
    private DisableAppListAdapter disableAppListAdapter;
  //静默卸载结果监听，卸载成功时从列表移除
    private SilentUnInstallListener.SilentUnInstallDataListener silentUnInstallDataListener = new SilentUnInstallListener.SilentUnInstallDataListener(){  
        @Override  
        public void onReceived(int returnCode, String packageName) {  
            // The adapter is null until the first background load finishes, so an uninstall
            // reported before then is ignored.
            if(returnCode ==  1 && disableAppListAdapter != null){
               disableAppListAdapter.removeAppListByIndex();
               disableAppListAdapter.notifyDataSetChanged();
            }
        }  
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and its layout set after it,
		// as Android requires.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.disableapp_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.melsarel.library.R.layout.title_bar_main);
		setView();
		setValue();
		setListener();
	}
	
	private void setView(){
		tvTitleBarTitle = (TextView) findViewById(com.melsarel.library.R.id.txt_title_bar_main_title);
		imgTitleBarBack = (ImageView) findViewById(com.melsarel.message.R.id.img_title_bar_main_back);
		lvDisableAppList = (ListView)findViewById(R.id.disable_apps_list);
	}
	
	private void setValue(){
		tvTitleBarTitle.setText(R.string.str_disableapp_title);
		setAdapter();
		// Opening the list cancels the notification with this id.
		NotificationManagerUtil.dismissNotification(this,100123);
	}
	
	private void setListener(){
		imgTitleBarBack.setOnClickListener(new WidgetOnClickListener());
		SilentUnInstallListener.addListener(silentUnInstallDataListener);
		disableAppListChange =  new DisableAppListChange(){
			@Override
			public void onChange() {
				setAdapter();
			} 
		};
	}
	/**
	 * Each call builds a new adapter, so a reload through disableAppListChange replaces the old
	 * one and later uninstall events act on the new one.
	 */
	private void setAdapter(){
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
            @Override
            public Void call() {
                return null;
            }
        }, new AsyncTaskEmulate.BackgroundCall<List<ApplicationInfo>>() {
            @Override
            public List<ApplicationInfo> call(AsyncTaskEmulate.IProgressListener listener) {
            	return getDisableApp();
            }
        }, new AsyncTaskEmulate.PostCall<List<ApplicationInfo>>() {
            @Override
            public void handle(List<ApplicationInfo> disableAppList) {
            	disableAppListAdapter = new DisableAppListAdapter(disableAppList,DisableAppListActivity.this);
            	lvDisableAppList.setAdapter(disableAppListAdapter);
            }
        }, null); 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(silentUnInstallDataListener != null){
			SilentUnInstallListener.removeListener(silentUnInstallDataListener);
		}
		// Clearing the static hook stops other code from calling setAdapter on this destroyed
		// Activity.
		disableAppListChange = null;
	}
	/**
	 * Runs on the background thread when called from setAdapter, and makes a new
	 * SoftwareManageSysnch per call.
	 */
	public List<ApplicationInfo> getDisableApp(){
		SoftwareManageSysnch mSoftwareManageSysnch = new SoftwareManageSysnch(this);
		List<ApplicationInfo> disableApp = mSoftwareManageSysnch.getDisableApp(DisableAppListActivity.this);
		return disableApp; 
	}
	
	private class WidgetOnClickListener implements View.OnClickListener
	{
		
		@Override
		public void onClick(View v) {
			finish();
		 }
	}
	public interface DisableAppListChange {
		public void  onChange();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returning true consumes the back key, so the superclass does not handle it again.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
