/*
 * Text-only holder for a message's title, date and content; the date is kept as the string
 * received and is never parsed.
 */
package com.belvebex.cleanrecycling.model;

public class MyMessage {
	private String title;
	private String date;
	private String content;
	
	public String getContent() {
		return content;
	}
	public String getDate() {
		return date;
	}
	public String getTitle() {
		return title;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
