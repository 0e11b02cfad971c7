/*
 * Carries a banner's image URL and content URL as strings plus an int resId, which stays 0 unless
 * setResId is called; each getter returns the stored field unchanged.
 */
package com.belvebex.cleanrecycling.model;

public class Banner {
	//http://~~~~~~ 类型
	private String imageUrl;
	//http://~~~~~~ 类型
	private String contentUrl;
	private int resId=0;
	
	public String getContentUrl() {
		return contentUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public int getResId() {
		return resId;
	}
	
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	
	
}
