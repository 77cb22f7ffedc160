/*
 * Holds one of the user's topic entries parsed from JSON. Every field, counts and flags included,
 * is a String that starts null, so the getters return null for any key the response lacks.
 */
package com.work.moman.bean;

public class CenterMyTopicInfo {
	
	private String weibo_id=null;
	private String title=null;
	private String ctime=null;
	private String haspic=null;
	/**
	 * favnum and commentnums are counts kept as text; parse them before sorting or adding.
	 */
	private String favnum=null;
	private String commentnums=null;
	private String hasnew=null;
	
	public String getHasnew() {
		return hasnew;
	}
	public void setHasnew(String hasnew) {
		this.hasnew = hasnew;
	}
	public String getCommentnums() {
		return commentnums;
	}
	public void setCommentnums(String commentnums) {
		this.commentnums = commentnums;
	}
	public String getWeibo_id() {
		return weibo_id;
	}
	public void setWeibo_id(String weibo_id) {
		this.weibo_id = weibo_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getHaspic() {
		return haspic;
	}
	public void setHaspic(String haspic) {
		this.haspic = haspic;
	}
	public String getFavnum() {
		return favnum;
	}
	public void setFavnum(String favnum) {
		this.favnum = favnum;
	}
	
}
