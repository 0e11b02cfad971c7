/*
 * Holds one order's details for display: id, appointment date and time, status, completion time,
 * totals and rating flag are all kept as strings, alongside an array of recycled items and an int
 * satisfaction score. Accessors only read and write fields, with no validation or conversion.
 */
package com.belvebex.cleanrecycling.model;

public class OrderItem {
	private String orderId;
	private String appointmentDate;
	private String appointmentTime;
	private String orderStatus;
	private String[] recycledItems;//回收物品
	private String completeTime;
	private String grossRecycling;
	private String isRated;
	/**
	 * Stays 0 until setSatisfaction is called.
	 */
	private int satisfaction = 0;
	public String getAppointmentDate() {
		return appointmentDate;
	}
	public String getAppointmentTime() {
		return appointmentTime;
	}
	public String getCompleteTime() {
		return completeTime;
	}
	public String getGrossRecycling() {
		return grossRecycling;
	}
	public String getIsRated() {
		return isRated;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public String[] getRecycledItems() {
		return recycledItems;
	}
	public int getSatisfaction() {
		return satisfaction;
	}
	public void setAppointmentDate(String appointmentDate) {
		this.appointmentDate = appointmentDate;
	}
	public void setAppointmentTime(String appointmentTime) {
		this.appointmentTime = appointmentTime;
	}
	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}
	public void setGrossRecycling(String grossRecycling) {
		this.grossRecycling = grossRecycling;
	}
	public void setIsRated(String isRated) {
		this.isRated = isRated;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	/**
	 * Stores the caller's array itself, so later changes to that array, or to the one returned by
	 * getRecycledItems, show up in this object.
	 */
	public void setRecycledItems(String[] recycledItems) {
		this.recycledItems = recycledItems;
	}
	public void setSatisfaction(int satisfaction) {
		this.satisfaction = satisfaction;
	}

	
	
	
}
