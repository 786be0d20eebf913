/*
 * Runs the scan of installed applications once per stored state, through one shared instance.
 * startReadingApplications reads a stored loading state and, unless it equals 3, sets isReading
 * and asks a new LauncherModel to read system applications. readingApplicationsComplete then
 * stores 3 on success, or clears the flag and starts again on failure. Both methods are
 * synchronized on the same instance, so checking and setting the flag cannot interleave.
 */
package com.pelmetia.txtw.launcher.control;

import android.content.Context;

import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.lanveno.lwgj.child.LauncherModel;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;

public class AllApplicationControl {
	private static final String TAG = "AllApplicationControl";

	private static AllApplicationControl control;
	
	/**
	 * While true, further start calls do nothing; only readingApplicationsComplete clears it.
	 */
	public boolean isReading;
	
	private AllApplicationControl() {
	}

	public synchronized static AllApplicationControl getInstance() {
		if (control == null) {
			control = new AllApplicationControl();
		}
		return control;
	}
	
	public synchronized void startReadingApplications(Context context) {
		if (!isReading) {
			int isLoad = LauncherConstantSharedPreference.getAppIsLoading(context); 
			Log.i(TAG, "抽屉软件初始化扫描   ： "+isLoad);
			FileUtil.FileLogUtil.writeLogtoSdcard("software", "抽屉软件初始化扫描   ： "+isLoad);
			// 3 表示已加载完成
			if(isLoad != 3)
			{
				isReading = true;
				FileUtil.FileLogUtil.writeLogtoSdcard("fillDataSet", "startReadingApplications");
				LauncherModel modle = new LauncherModel();
				modle.readSysApplications(context);
			}
		}
	}
	
	public synchronized void readingApplicationsComplete(Context context, Boolean isComplete) {
		// A null result counts as failure.
		if (isComplete != null && isComplete) {
			Log.i(TAG, "抽屉软件初始化成功");
			FileUtil.FileLogUtil.writeLogtoSdcard("software", "抽屉软件初始化成功");
			LauncherConstantSharedPreference.setAppIsLoading(context, 3);
			isReading = false;
		} else {
			Log.i(TAG, "抽屉软件初始化失败");
			FileUtil.FileLogUtil.writeLogtoSdcard("software", "抽屉软件初始化失败");
			isReading = false;
			// The stored state is still not 3 here, so a new scan starts at once, and each further
			// failure starts another. The call re-enters this instance's monitor, which Java
			// allows.
			startReadingApplications(context);
		}
	}
}
