package com.melsarel.child.service.data;

import com.melsarel.library.entity.ApplicationInfo;

import java.util.List;
import java.util.Map;

/**
 * The software list's synchronisation with the server and the local audit records.
 */
public interface SoftwareManageInterface {

	Map<String, Object> uploadApplicationInfoList(List<ApplicationInfo> applicationList, int isFirst);

	List<ApplicationInfo> getInstallApplicationByType(int reviewStatus);

	int addApplicationInfoList(List<ApplicationInfo> applicationList);

	int updateApplicationInfoList(List<ApplicationInfo> applicationInfoList, int bindId);
}
