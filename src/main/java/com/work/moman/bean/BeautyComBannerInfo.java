/*
 * Holds one banner's id, picture address and linked post id as strings, all null until set;
 * whether a post is linked is read from spcid as text.
 */
package com.work.moman.bean;

//整形吧、广告
public class BeautyComBannerInfo {

	private String id=null;//广告ID
	private String picture=null;//图片地址
	private String spcid=null;//帖子ID，"0"为无帖子
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getSpcid() {
		return spcid;
	}
	public void setSpcid(String spcid) {
		this.spcid = spcid;
	}
	
}
