/*
 * Describes one points entry: creation time, type, amount and a display name, all as strings.
 */
package com.belvebex.cleanrecycling.model;

public class PointsRecord {

	/**
	 * Every field starts as an empty string, so getters return "" rather than null until a setter
	 * stores another value.
	 */
	private String createdTime = "";
	private String integralType = "";
	private String integral = "";

	private String showName = ""; 
	public String getCreatedTime() {
		return createdTime;
	}
	public String getIntegral() {
		return integral;
	}
	public String getIntegralType() {
		return integralType;
	}
	public String getShowName() {
		return showName;
	}
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public void setIntegralType(String integralType) {
		this.integralType = integralType;
	}
	public void setShowName(String showName) {
		this.showName = showName;
	} 
	
}
