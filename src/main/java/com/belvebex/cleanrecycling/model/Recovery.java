package com.belvebex.cleanrecycling.model;

/**
 * Describes one recyclable article with its id, image, name, price, requirement text and unit as
 * strings, plus a selection flag; no field is parsed or checked.
 */
public class Recovery {

	private String articleId;
	private String articleImg;
	private String articleName;
	private String articlePrice;
	private String articleReq;
	private String articleUnit;
	/**
	 * The only non-string field; it starts unselected and changes only through setChecked, and its
	 * getter is named isChecked rather than getIsChecked.
	 */
	private boolean isChecked = false;
	public String getArticleId() {
		return articleId;
	}
	public String getArticleImg() {
		return articleImg;
	}
	public String getArticleName() {
		return articleName;
	}
	public String getArticlePrice() {
		return articlePrice;
	}
	public String getArticleReq() {
		return articleReq;
	}
	public String getArticleUnit() {
		return articleUnit;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
	public void setArticleImg(String articleImg) {
		this.articleImg = articleImg;
	}
	public void setArticleName(String articleName) {
		this.articleName = articleName;
	}
	/**
	 * Price stays a string, so any arithmetic on it needs parsing by the caller.
	 */
	public void setArticlePrice(String articlePrice) {
		this.articlePrice = articlePrice;
	}
	public void setArticleReq(String articleReq) {
		this.articleReq = articleReq;
	}
	public void setArticleUnit(String articleUnit) {
		this.articleUnit = articleUnit;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
}
