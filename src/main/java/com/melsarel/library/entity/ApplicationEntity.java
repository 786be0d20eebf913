package com.melsarel.library.entity;

import java.io.Serializable;

/**
 * A row of the application and installation-package lists: the application, whether it is
 * checked, and the apk file it comes from (for packages).
 */
public class ApplicationEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private ApplicationInfo applicationInfo;
	private boolean checked;
	private String filePath;

	public ApplicationEntity(ApplicationInfo applicationInfo) {
		this.applicationInfo = applicationInfo;
	}

	public ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
