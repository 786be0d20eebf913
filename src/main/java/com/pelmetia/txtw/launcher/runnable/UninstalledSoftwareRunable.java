package com.pelmetia.txtw.launcher.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.dao.SoftwareManageDao;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.library.entity.ApplicationInfo;
import com.pelmetia.txtw.launcher.util.SoftwareUploadUtil;

import java.util.List;

/**
 * Tells the server which apps were uninstalled (local rows with isDel = 1) and then drops those
 * rows. Apps the server never knew (no service id) are dropped at once. Ends with
 * UNINSTALL_SOFTWARE (arg1 = 1 when isChange).
 */
public class UninstalledSoftwareRunable implements Runnable {

	private final Context mContext;
	private final Handler mHandler;
	private final boolean isChange;

	public UninstalledSoftwareRunable(Context context, Handler handler, boolean isChange) {
		this.mContext = context;
		this.mHandler = handler;
		this.isChange = isChange;
	}

	@Override
	public void run() {
		try {
			SoftwareManageSysnch sysnch = new SoftwareManageSysnch(mContext);
			SoftwareManageDao dao = new SoftwareManageDao(mContext);
			List<ApplicationInfo> apps = sysnch.getUninstallApplication();
			if (apps != null) {
				for (ApplicationInfo app : apps) {
					if (StringUtil.isEmpty(app.serviceId)) {
						dao.deleteApplicationInfoByFieldValueAndIsDel("iconPackage", app.iconPackage);
						continue;
					}
					if (RetStatus.isAccessServiceSucess(sysnch.unInstallApplication(app))) {
						dao.deleteApplicationInfoByFieldValueAndIsDel("serviceId", app.serviceId);
					}
				}
			}
		} finally {
			Message msg = mHandler.obtainMessage(SoftwareUploadUtil.UNINSTALL_SOFTWARE);
			msg.arg1 = isChange ? 1 : 0;
			mHandler.sendMessage(msg);
		}
	}
}
