package com.melsarel.library.entity;

import java.io.Serializable;

/**
 * A fare (subscription product) the server offers.
 */
public class FareEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Id of the fare. */
	private String fareId;
	/** Id of the product, ordered by itself when the fee type is 1. */
	private String originalPid;
	/** Kind of the fare, shown as its name. */
	private String fareMetaType;
	private String fareRemark;
	/** Price. */
	private float money;
	/** Unit of the price. */
	private String amountUnit;
	/** How long the fare lasts, in timeUnit; -1 = paid monthly. */
	private int validTime;
	private String timeUnit;
	/** When the fare ends if ordered now. */
	private String fareEndTime;
	/** 0 = the fare cannot be ordered. */
	private int enabled;

	public String getFareId() {
		return fareId;
	}

	public void setFareId(String fareId) {
		this.fareId = fareId;
	}

	public String getOriginalPid() {
		return originalPid;
	}

	public void setOriginalPid(String originalPid) {
		this.originalPid = originalPid;
	}

	public String getFareMetaType() {
		return fareMetaType;
	}

	public void setFareMetaType(String fareMetaType) {
		this.fareMetaType = fareMetaType;
	}

	public String getFareRemark() {
		return fareRemark;
	}

	public void setFareRemark(String fareRemark) {
		this.fareRemark = fareRemark;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public String getAmountUnit() {
		return amountUnit;
	}

	public void setAmountUnit(String amountUnit) {
		this.amountUnit = amountUnit;
	}

	public int getValidTime() {
		return validTime;
	}

	public void setValidTime(int validTime) {
		this.validTime = validTime;
	}

	public String getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

	public String getFareEndTime() {
		return fareEndTime;
	}

	public void setFareEndTime(String fareEndTime) {
		this.fareEndTime = fareEndTime;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

}
