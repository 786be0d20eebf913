package com.melsarel.child.entity;

public class VersionUpgradeSoEntity {

	private String updatePath;
	private int upgradeFlag;
	private String md5;

	public String getUpdatePath() {
		return updatePath;
	}

	public void setUpdatePath(String updatePath) {
		this.updatePath = updatePath;
	}

	public int getUpgradeFlag() {
		return upgradeFlag;
	}

	public void setUpgradeFlag(int upgradeFlag) {
		this.upgradeFlag = upgradeFlag;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
