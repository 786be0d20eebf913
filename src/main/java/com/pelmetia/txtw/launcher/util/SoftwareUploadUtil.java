/*
 * Process-wide singleton that runs background uploads of installed and uninstalled app lists.
 * upload and uploadUninstallApplication start worker runnables with the shared handler, and the
 * handler reacts to the codes they post back. It clears the busy flags, refreshes launcher views
 * and releases the network. installedUploading and uninstalledUploading keep a second thread of
 * the same kind from starting while one runs. compareDbAndSys posts an add message for each
 * launcher package missing from the database, then a completion message that starts an upload.
 */
package com.pelmetia.txtw.launcher.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;

import com.pelmetia.txtw.launcher.receiver.LauncherBroadcastReceiver;
import com.pelmetia.txtw.launcher.runnable.InstalledSoftwareRunnable;
import com.pelmetia.txtw.launcher.runnable.UninstalledSoftwareRunable;
import com.lanveno.lwgj.child.Launcher;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.child.dao.SoftwareManageDao;
import com.melsarel.child.strategy.NetStateStrategy;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public class SoftwareUploadUtil {

	private static SoftwareUploadUtil softwareUploadUtil;

    public static final int UNINSTALL_SOFTWARE = 0;
	
	public static final int INSTALL_SOFTWARE_COMPLETE = 1;
	
	public static final int INSTALL_SOFTWARE_COMPARE = 2;
	
	public static final int INSTALL_SOFTWARE_COMPARE_COMPLETE = 3;
	
	private static final String TAG="SoftwareUploadUtil";
	
	private boolean installedUploading;

	private boolean uninstalledUploading;
	
	private ArrayList<ApplicationInfo> list;
	
	private Context mContext;
	
	private SoftwareUploadUtil(Context context){
		this.mContext = context;
	}
	
	/**
	 * Each call replaces mContext, so later handler work uses the context passed most recently.
	 */
	public static synchronized SoftwareUploadUtil getInstance(Context context){
		if(softwareUploadUtil == null){
			softwareUploadUtil = new SoftwareUploadUtil(context);
		}
		softwareUploadUtil.mContext = context;
		return softwareUploadUtil;
	}
	
	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that first
	 * builds the singleton; that thread needs a looper.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case UNINSTALL_SOFTWARE:
				uninstalledUploading = false;
				break;
				
			case INSTALL_SOFTWARE_COMPLETE:
				Log.i(TAG, "上传软件审核结束");		
				installedUploading = false;
				if(Launcher.allAppsOpen && Launcher.reflashDrawDataSet != null){
					Launcher.reflashDrawDataSet.reflashDrawDataSet();
				}
				// A non-zero arg1 also refreshes the desktop. The app drawer is refreshed only
				// while it is open.
				if(msg.arg1 != 0){
					if(Launcher.reflashDesk != null){
						Launcher.reflashDesk.reflashDesk();
					}
				}
				// Pairs with the connectNetwork call in upload under the same TAG.
				NetStateStrategy.getInstance().disconnectNetwork(mContext,TAG);
				break;
			case INSTALL_SOFTWARE_COMPARE:
				String packageName = (String)msg.obj;
				LauncherBroadcastReceiver.addApplication(mContext,packageName, false);
				break;
			case INSTALL_SOFTWARE_COMPARE_COMPLETE:
				upload(list);
				break;
			default:
				break;
			}
		};
	};
	
	public synchronized void uploadInstallApplication(ArrayList<ApplicationInfo> list){
		upload(list);
	}
	
	private void upload(ArrayList<ApplicationInfo> list){
		
		// When online, starts a thread only if none is running. When offline with a null list,
		// only requests a connection. When offline with a list, does nothing.
		if (NetWorkUtil.isNetworkAvailable(mContext)) {
			//联网状态
			if(!installedUploading){
				installedUploading = true;
				//联网操作
				NetStateStrategy.getInstance().connectNetwork(mContext,TAG);
				new Thread(new InstalledSoftwareRunnable(mContext, handler, null)).start();
			}
			
		} else {
			
			if(list == null){
				//联网操作
				NetStateStrategy.getInstance().connectNetwork(mContext,TAG);
			}
		}
	}
	
	public synchronized void uploadUninstallApplication(boolean isChange){
		if(!uninstalledUploading){
			uninstalledUploading = true;
			// uninstalledUploading goes back to false only when UNINSTALL_SOFTWARE reaches the
			// handler.
			new Thread(new UninstalledSoftwareRunable(mContext, handler, isChange)).start();
		}
	}
	
	//对比系统已安装应用与数据库记录，补充未入库的应用
	private void compareDbAndSys(final Context context){
			new Thread(){

				@Override
				public void run() {
					Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
					mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					PackageManager pm = context.getPackageManager();
					List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
					SoftwareManageDao dao = new SoftwareManageDao(context);
					for(int i = 0; i < apps.size(); i++){
						ResolveInfo resinfo = apps.get(i);
						String packageName = resinfo.activityInfo.applicationInfo.packageName;
						
						// Skips filtered packages and one fixed package name.
						if(ChildCommonUtil.isFilter(packageName) || packageName.equals("com.lanveno.txtw.classroom")){
							continue;
						}
						
						for(String str :ChildSystemInfo.enablePackageNames){
							
							if(packageName.equals(str)){
							}
						}
						
						List<ApplicationInfo> list = dao.queryApplicationByPackagename(context, packageName);
						
						// A null or empty query result means the package is not recorded, so
						// addApplication is scheduled on the handler's thread.
						if(list == null || list.isEmpty()){
							Message msg = handler.obtainMessage(INSTALL_SOFTWARE_COMPARE, packageName);
							handler.sendMessage(msg);
						}
					}		
					// Sent from the same thread after every compare message without delay, so the
					// handler processes it after all of them.
					handler.sendEmptyMessage(INSTALL_SOFTWARE_COMPARE_COMPLETE);
				}
			}.start();	
		}
	
}
