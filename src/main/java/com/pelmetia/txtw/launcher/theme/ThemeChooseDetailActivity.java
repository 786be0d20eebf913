/*
 * Shows one theme's details, passed in as a Serializable ThemeEntity extra, with a horizontal
 * preview strip and download, apply and delete buttons. setListener chooses which buttons show and
 * the download button's label from whether the theme is the default marker, installed, downloaded
 * to a file, or being downloaded. The download button starts, cancels or installs through
 * DownloadTaskManager, keyed by the service address joined with the theme's download path. A
 * package broadcast receiver, registered in onCreate and unregistered in onDestroy, reruns
 * setListener when this theme is installed and closes the screen when it is removed.
 */
package com.pelmetia.txtw.launcher.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetia.txtw.launcher.adapter.ThemeDetailAdapter;
import com.lanveno.lwgj.child.AlmostNexusSettingsHelper;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadFileState;
import com.melsarel.base.utils.download.DownloadTask;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.entity.ThemeEntity;
import com.melsarel.launcher.theme.ThemeSharedPreference;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.view.HorizontalListView;

import java.io.File;

public class ThemeChooseDetailActivity extends ChildBaseActivity{
	
	/**
	 * Extra key for the ThemeEntity; ThemeLocalFragment puts the tapped theme under it.
	 */
	public static final String IntentThemeEntity = "IntentThemeEntity";
	
	private TextView tvThemeName;
	
	private ImageView ivBack;
	
	private Button btnDownloadTheme;
	
	private Button btnApplyTheme;
	
	private Button btnDeleteTheme;
	
	private HorizontalListView hlvTheme;
	
	private ThemeEntity themeEntity;
	
	private ThemeDetailAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.theme_choose_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.melsarel.library.R.layout.title_bar_main);
		// Read before setView, setValue and setListener, since those dereference themeEntity.
		themeEntity = (ThemeEntity) getIntent().getSerializableExtra(IntentThemeEntity);
		setView();
		setValue();
		setListener();
		// Registered last; onDestroy unregisters this same receiver, so the two calls must stay
		// paired.
		receiverInstallThemeAPK();
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops package broadcasts from reaching the closing
		// activity.
		unregisterReceiver(installThemeAPKReceiver);
		super.onDestroy();
	}
	
	private void setView(){
		tvThemeName = (TextView) findViewById(com.melsarel.library.R.id.txt_title_bar_main_title);
		ivBack = (ImageView) findViewById(com.melsarel.message.R.id.img_title_bar_main_back);
		btnDownloadTheme = (Button) findViewById(R.id.btn_download_theme);
		btnApplyTheme = (Button) findViewById(R.id.btn_apply_theme);
		btnDeleteTheme = (Button) findViewById(R.id.btn_delete_theme);
		hlvTheme = (HorizontalListView) findViewById(R.id.hlv_theme);
	}
	
	private void setListener(){
		ivBack.setOnClickListener(new WidgetOnClickListener());
		btnDownloadTheme.setOnClickListener(new WidgetOnClickListener());
		btnApplyTheme.setOnClickListener(new WidgetOnClickListener());
		btnDeleteTheme.setOnClickListener(new WidgetOnClickListener());
		// The same default-theme marker is passed to ThemeSharedPreference in uninstall and
		// applayTheme, and is tested in ThemeChooseDetailFragment.
		if("txtw.Default theme".equals(themeEntity.getPackageName())){//如果是默认主题的话，只显示应用主题按钮
			btnDownloadTheme.setVisibility(View.GONE);
			btnDeleteTheme.setVisibility(View.GONE);
			btnApplyTheme.setVisibility(View.VISIBLE);
		}else{
			
			if(ApplicationManageUtil.checkIsIntalledByPkgName(this, themeEntity.getPackageName())){//如果已经有安装的应用，则不进行下载
				// Clears the path on the shared entity, so the empty-path branch below and the
				// later calls treat the theme as installed; the install receiver does the same.
				themeEntity.setDownloadPath(null);
			}
			
			if(StringUtil.isEmpty(themeEntity.getDownloadPath())){//如果downloadPath为空，则表示为已安装应用，只显示应用主题和删除主题按钮
				btnDownloadTheme.setVisibility(View.GONE);
				btnDeleteTheme.setVisibility(View.VISIBLE);
				btnApplyTheme.setVisibility(View.VISIBLE);
			}else{
				
				btnDownloadTheme.setVisibility(View.VISIBLE);
				btnDeleteTheme.setVisibility(View.GONE);
				btnApplyTheme.setVisibility(View.GONE);
				//是否已下载到文件
				DownloadDao dao = new DownloadDao(this);
				// The key is the service address for the path followed by the path itself. The
				// DownloadDao record and the DownloadTaskManager task are both looked up by it,
				// and download() builds the identical string, so every copy must stay the same.
				DownloadEntity entity = dao.getDownloadEntityByUrl(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath())+themeEntity.getDownloadPath());
				// A record with status 2 whose file still exists labels the button install. Status
				// 2 without the file falls back to the running-task check, as does having no
				// record.
				if(entity!=null&&entity.getStatus()==2){
					File apkFile = new File(entity.getSaveDirPath(),entity.getSaveFileName());
					if(apkFile.exists()){
						btnDownloadTheme.setText(getString(com.melsarel.child.R.string.str_install));
					}else{
						DownloadTask downloadTask=DownloadTaskManager.getInstance(this).getDownloadTask(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath())+themeEntity.getDownloadPath());
						if(downloadTask!=null){
							// With neither a file nor a running task, the button keeps its current
							// text.
							btnDownloadTheme.setText(getString(com.melsarel.child.R.string.str_cancel_download));
						}
					}
				}else{//是否正在下载
					DownloadTask downloadTask=DownloadTaskManager.getInstance(this).getDownloadTask(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath())+themeEntity.getDownloadPath());
					if(downloadTask!=null){
						btnDownloadTheme.setText(getString(com.melsarel.child.R.string.str_cancel_download));
					}
				}
			}
		}
	}
	
	private void setValue(){
		tvThemeName.setText(themeEntity.getTitle());
		setAdapter();
	}
	
	private void setAdapter(){
		mAdapter = new ThemeDetailAdapter(this, themeEntity);
		hlvTheme.setAdapter(mAdapter);
	}
	
	/** 删除主题 */
	private void uninstall(Context context) {
		// A theme that matches the stored theme package name only gets a toast; any other theme
		// goes to the system uninstall, and its removal broadcast later closes this screen.
		String packageName = ThemeSharedPreference.getThemePackageName(context, "txtw.Default theme");
		if( packageName.equals(themeEntity.getPackageName())){
			ToastUtil.ToastLengthShort(context, context.getString(R.string.str_cant_remove_current_applied));
		}else{
			LibCommonUtil.unInstallByPackageName(this, themeEntity.getPackageName());
		}
	}
	
	/** 下载主题 */
	private void download(){
		DownloadDao dao = new DownloadDao(this);
		DownloadEntity entity = dao.getDownloadEntityByUrl(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath())+themeEntity.getDownloadPath());
		// Mirrors the branches in setListener so that a press does what the label says: an
		// existing file is installed, a running task is stopped and relabelled, and otherwise a
		// new task starts. For example, a status-2 record whose file was deleted, with no task
		// running, starts a fresh download.
		if(entity!=null&&entity.getStatus()==2){
			File apkFile = new File(entity.getSaveDirPath(),entity.getSaveFileName());
			if(apkFile.exists()){
				LibCommonUtil.installApplicationByApkFile(this, entity.getSaveDirPath()+"/"+entity.getSaveFileName());
			}else{
				DownloadTask downloadTask=DownloadTaskManager.getInstance(this).getDownloadTask(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath())+themeEntity.getDownloadPath());
				if(downloadTask!=null){
					btnDownloadTheme.setText(getString(com.melsarel.child.R.string.str_download));
					// Stops the task by the same URL key it was found under.
					DownloadTaskManager.getInstance(this).stopDownload(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath())+themeEntity.getDownloadPath());
				}else{
					DownloadEntity downloadEntity=new DownloadEntity();
					downloadEntity.setDisplayName(themeEntity.getTitle());
					downloadEntity.setUrl(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath())+themeEntity.getDownloadPath());
					downloadEntity.setAutoChooseFilePath(1);
					Toast.makeText(this, getString(R.string.str_add_to_download_manager), 500).show();
					// The task reports to onDownloadComplete, which installs the APK on success.
					DownloadTaskManager.getInstance(this).startDownloadEntitys(downloadEntity,onDownloadComplete);
					btnDownloadTheme.setText(getString(com.melsarel.child.R.string.str_cancel_download));
				}
			}
		}else{
			DownloadTask downloadTask=DownloadTaskManager.getInstance(this).getDownloadTask(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath())+themeEntity.getDownloadPath());
			if(downloadTask!=null){
				btnDownloadTheme.setText(getString(com.melsarel.child.R.string.str_download));
				DownloadTaskManager.getInstance(this).stopDownload(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath())+themeEntity.getDownloadPath());
			}else{
				DownloadEntity downloadEntity=new DownloadEntity();
				downloadEntity.setDisplayName(themeEntity.getTitle());
				downloadEntity.setUrl(LibSystemInfo.getIcServiceAddress(this, themeEntity.getDownloadPath())+themeEntity.getDownloadPath());
				downloadEntity.setAutoChooseFilePath(1);
				Toast.makeText(this, getString(R.string.str_add_to_download_manager), 500).show();
				DownloadTaskManager.getInstance(this).startDownloadEntitys(downloadEntity,onDownloadComplete);
				btnDownloadTheme.setText(getString(com.melsarel.child.R.string.str_cancel_download));
			}
		}
	}
	
	private void applayTheme(){
		String packageName = ThemeSharedPreference.getThemePackageName(this, "txtw.Default theme");
		// Applying the theme already stored only shows a toast, and none of the flags or the
		// broadcast are sent.
		if(packageName.equals(themeEntity.getPackageName())){
			Toast.makeText(this, R.string.str_theme_has_been_applied, 500).show();
		}else{
			Toast.makeText(this, R.string.str_theme_apply_successed, 500).show();
			// Stores the new theme, sets both list fragments' refresh flags so their onResume
			// redraws the grid, and then broadcasts the package name under the RegTheme action.
			AlmostNexusSettingsHelper.setThemePackageName(this, themeEntity.getPackageName());
			ThemeLocalFragment.needRefreshLocal = true;
			ThemeNetFragment.needRefreshLocal = true;
			Intent intent=new Intent();
			intent.setAction("com.lanveno.lwgj.child.RegTheme");
			intent.putExtra("packageName", themeEntity.getPackageName());
			sendBroadcast(intent);
		}
	}
	
	private class WidgetOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Dispatches by view id; the four ids are the views wired in setListener.
			switch (v.getId()) {
			case com.melsarel.message.R.id.img_title_bar_main_back:
				finish();
				break;
			case R.id.btn_download_theme:
				download();
				break;
			case R.id.btn_apply_theme:
				applayTheme();
				break;
			case R.id.btn_delete_theme:
				uninstall(ThemeChooseDetailActivity.this);
				break;
			default:
				break;
			}
		}
	}
	
	CompleteListener onDownloadComplete = new CompleteListener() {
		@Override
		public void onPostExecute(DownloadFileState downloadFileState) {
			// State 1 passes savePath to the installer, and any other state shows the task's
			// message instead.
			if(downloadFileState.state == 1){
				LibCommonUtil.installApplicationByApkFile(getApplicationContext(), downloadFileState.savePath);
			}else{
				Toast.makeText(getApplicationContext(), downloadFileState.message, 500).show();;
			}
		}
	};
	
	private BroadcastReceiver installThemeAPKReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
            if(Intent.ACTION_PACKAGE_ADDED.equals(action)){
            	// Package broadcasts carry data of the form "package:<name>", so substring(8)
            	// drops the eight-character prefix, for example "package:a.b" becomes "a.b".
            	String packagename = intent.getDataString().substring(8);
            	if(themeEntity.getPackageName().equals(packagename)){
            		// After this theme is installed, the local list is flagged for reload, the
            		// download path is cleared, and setListener runs again. That switches the
            		// buttons to apply and delete and replaces their click listeners.
            		ThemeLocalFragment.needReloadData = true;
            		themeEntity.setDownloadPath(null);
            		setListener();
            	}
            }else if(Intent.ACTION_PACKAGE_REMOVED.equals(action)){
            	String packagename = intent.getDataString().substring(8);
            	if(themeEntity.getPackageName().equals(packagename)){
            		// On removal, both lists are flagged for reload and the screen closes because
            		// the theme no longer exists.
            		ThemeLocalFragment.needReloadData = true;
            		ThemeNetFragment.needReloadData = true;
            		finish();
            	}
            }
		}
	};
	
	private void receiverInstallThemeAPK(){
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    	intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
    	// Package broadcasts use a package: URI, so without this data scheme the filter would
    	// match none of them.
    	intentFilter.addDataScheme("package");
    	registerReceiver(installThemeAPKReceiver, intentFilter);
    }
}
