/*
 * Holds one user's picture address as a String, null until set.
 */
package com.work.moman.bean;

//整形吧、整形吧列表
public class BeautyComUsersInfo {
	
	private String picture=null;//用户头像地址
	
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	
}
