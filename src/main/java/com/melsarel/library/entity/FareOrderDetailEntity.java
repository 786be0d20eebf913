package com.melsarel.library.entity;

import java.io.Serializable;

/**
 * An order of a fare, as it goes to the payment and to the server.
 */
public class FareOrderDetailEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private float orderAmount;
	private String amountUnit;
	/** 2 = created, not paid yet. */
	private int orderStatus;
	/** The account the fare is for. */
	private String orderUser;
	private String fareId;
	private String fareMetaType;
	private String fareRemark;
	/** "ZFB" (Alipay) or "UP" (UnionPay). */
	private String paymentType;
	/** "yyyy-MM-dd HH:mm:ss" */
	private String orderTime;
	private String expTime;
	private int validTime;
	private String timeUnit;
	/** Trade number of the payment. */
	private String tradeNo;
	/** Buyer account of the payment. */
	private String tradeBuyer;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(float orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getAmountUnit() {
		return amountUnit;
	}

	public void setAmountUnit(String amountUnit) {
		this.amountUnit = amountUnit;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderUser() {
		return orderUser;
	}

	public void setOrderUser(String orderUser) {
		this.orderUser = orderUser;
	}

	public String getFareId() {
		return fareId;
	}

	public void setFareId(String fareId) {
		this.fareId = fareId;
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

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getExpTime() {
		return expTime;
	}

	public void setExpTime(String expTime) {
		this.expTime = expTime;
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

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getTradeBuyer() {
		return tradeBuyer;
	}

	public void setTradeBuyer(String tradeBuyer) {
		this.tradeBuyer = tradeBuyer;
	}

}
