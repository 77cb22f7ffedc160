/*
 * Holds one banner's picture address and title as strings; both stay null until set, and nothing
 * here checks them.
 */
package com.work.moman.bean;

//首页、广告
public class BannerInfo {

	private String picture=null;//图片地址
	private String title=null;//标题
	
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
