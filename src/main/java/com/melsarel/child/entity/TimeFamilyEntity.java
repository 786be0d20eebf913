package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

public class TimeFamilyEntity extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	private int serviceId;
	private int weekday;
	private String startTime;
	private String endTime;
	private int opts;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public int getWeekday() {
		return weekday;
	}

	public void setWeekday(int weekday) {
		this.weekday = weekday;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getOpts() {
		return opts;
	}

	public void setOpts(int opts) {
		this.opts = opts;
	}
}
