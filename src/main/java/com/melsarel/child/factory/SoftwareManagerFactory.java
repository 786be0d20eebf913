package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.child.json.parse.SoftwareManagerJsonParse;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

/**
 * 获取已上传应用的审核状态 {ret, msg, list<ApplicationInfo>}，访问失败时为null
 */
public class SoftwareManagerFactory extends LibAbstractServiceDataSynch {

	public Map<String, Object> getAllAppAuditState(Context ctx) {
		try {
			Map<String, Object> params = ChildCommonUtil.getHttpMapParameter(ctx);
			RetObj ret = (RetObj) super.downloadServiceDataByFunction(ctx,
					ChildCommonUtil.getSoftInstallInterfaceUrl(ctx), params, 1);
			if (ret.getState() == 0) {
				return new SoftwareManagerJsonParse().allAppAuditStateJsonParse(ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
