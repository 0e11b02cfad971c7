/*
 * Plain holder for a points-mall product: id, title, price as text, and image and detail urls,
 * each with a getter and setter.
 */
package com.belvebex.cleanrecycling.model;

public class Commodity {
	private String productId;
	private String title;
	/**
	 * Points needed, kept as text.
	 */
	private String price;
	//http://~~~~~~ 类型, or a path under AppConfig.apiUrl
	private String imageUrl;
	//path under AppConfig.apiUrl
	private String infoUrl;
	
	/**
	 * The url is returned as stored, either a full address or a path; nothing here adds
	 * AppConfig.apiUrl.
	 */
	public String getImageUrl() {
		return imageUrl;
	}
	public String getInfoUrl() {
		return infoUrl;
	}
	public String getPrice() {
		return price;
	}
	public String getProductId() {
		return productId;
	}
	public String getTitle() {
		return title;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
