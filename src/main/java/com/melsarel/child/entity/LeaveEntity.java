package com.melsarel.child.entity;

import com.melsarel.base.utils.database.AbstractBaseModel;

public class LeaveEntity extends AbstractBaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	private int serviceId;
	private String beginDatetime;
	private String endDatetime;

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

	public String getBeginDatetime() {
		return beginDatetime;
	}

	public void setBeginDatetime(String beginDatetime) {
		this.beginDatetime = beginDatetime;
	}

	public String getEndDatetime() {
		return endDatetime;
	}

	public void setEndDatetime(String endDatetime) {
		this.endDatetime = endDatetime;
	}
}
