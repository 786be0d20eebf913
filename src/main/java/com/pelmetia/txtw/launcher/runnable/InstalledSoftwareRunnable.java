package com.pelmetia.txtw.launcher.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.dao.SoftwareManageDao;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.pelmetia.txtw.launcher.util.SoftwareUploadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads installed apps to the server for audit and stores the service id and audit state the
 * server gives each. With a list it uploads that list; without one it uploads, one by one, every
 * local app not yet uploaded under the current binding. It ends with INSTALL_SOFTWARE_COMPLETE,
 * arg1 = 1 when an app's audit state changed (the desk must be redrawn).
 */
public class InstalledSoftwareRunnable implements Runnable {

	private final Context mContext;
	private final Handler mHandler;
	private final ArrayList<ApplicationInfo> mList;

	public InstalledSoftwareRunnable(Context context, Handler handler, ArrayList<ApplicationInfo> list) {
		this.mContext = context;
		this.mHandler = handler;
		this.mList = list;
	}

	@Override
	public void run() {
		boolean changed = false;
		try {
			SoftwareManageSysnch sysnch = new SoftwareManageSysnch(mContext);
			int bindId = LibConstantSharedPreference.getBindId(mContext);
			if (mList != null) {
				if (!mList.isEmpty()) {
					changed = upload(sysnch, mList, bindId) > 1;
				}
			} else {
				while (true) {
					List<ApplicationInfo> apps = sysnch.getInstallApplicationNotUpload(bindId);
					if (apps == null || apps.isEmpty()) {
						break;
					}
					int result = upload(sysnch, apps, bindId);
					if (result <= 0) {
						// refused, offline, or the app could not be sent: try again next time
						break;
					}
					changed |= result > 1;
				}
			}
		} finally {
			Message msg = mHandler.obtainMessage(SoftwareUploadUtil.INSTALL_SOFTWARE_COMPLETE);
			msg.arg1 = changed ? 1 : 0;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * @return 0 when nothing was stored, 1 when stored, 2 when stored and an audit state changed
	 */
	@SuppressWarnings("unchecked")
	private int upload(SoftwareManageSysnch sysnch, List<ApplicationInfo> apps, int bindId) {
		Map<String, Object> map = sysnch.uploadApplicationInfoList(apps, 0);
		if (!RetStatus.isAccessServiceSucess(map) || !(map.get("list") instanceof List)) {
			return 0;
		}
		List<ApplicationInfo> replies = (List<ApplicationInfo>) map.get("list");
		boolean changed = false;
		for (ApplicationInfo reply : replies) {
			for (ApplicationInfo app : apps) {
				if (app.serialNum == reply.serialNum && app.reviewStatus != reply.reviewStatus) {
					changed = true;
				}
			}
		}
		int updated = new SoftwareManageDao(mContext).updateApplicationApprovedBySerialNum(replies, bindId);
		if (updated <= 0) {
			return 0;
		}
		return changed ? 2 : 1;
	}
}
