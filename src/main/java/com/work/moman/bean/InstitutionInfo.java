/*
 * Holds one row of the institution list: the ID, name, icon, address, phone, star grade, and
 * discount and recommended flags, all as strings that begin null. Each field has only a plain
 * getter and setter, so values are kept exactly as set and any parsing is left to the caller.
 */
package com.work.moman.bean;

//机构列表
public class InstitutionInfo {

	/**
	 * Spelled userid here, unlike user_id in CenterFocusInstitutionInfo, so the accessor names
	 * differ between the two beans.
	 */
	private String userid=null;//机构ID
	private String name=null;//机构名
	private String thumb=null;//机构图标
	private String address=null;//地址
	private String tel=null;//电话
	private String grade=null;//推荐星级
	private String youhui=null;//优惠标志
	private String suggested=null;//推荐标志
	
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getYouhui() {
		return youhui;
	}
	public void setYouhui(String youhui) {
		this.youhui = youhui;
	}
	public String getSuggested() {
		return suggested;
	}
	public void setSuggested(String suggested) {
		this.suggested = suggested;
	}
	
}
