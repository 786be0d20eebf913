package com.melsarel.child.entity;

import java.io.Serializable;

public class CleanMemoryEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long cleanMemory;
	private long usedMemory;

	public long getCleanMemory() {
		return cleanMemory;
	}

	public void setCleanMemory(long cleanMemory) {
		this.cleanMemory = cleanMemory;
	}

	public long getUsedMemory() {
		return usedMemory;
	}

	public void setUsedMemory(long usedMemory) {
		this.usedMemory = usedMemory;
	}
}
