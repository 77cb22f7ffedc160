/*
 * Holds a single tag ID as a String that starts null.
 */
package com.work.moman.bean;

//我的关注
public class BeautyComFocusedInfo {
	
	private String tagid=null;//标签ID

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}
}
