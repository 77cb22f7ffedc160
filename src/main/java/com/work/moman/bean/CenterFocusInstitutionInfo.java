/*
 * Holds one followed institution as five strings (ID, name, icon, address, grade) with a getter
 * and setter for each. Every field reads null until its setter runs.
 */
package com.work.moman.bean;

//我的关注、机构
public class CenterFocusInstitutionInfo {

	private String user_id=null;//机构ID
	private String name=null;//机构名
	private String thumb=null;//机构图标
	private String address=null;//地址
	/**
	 * A string, so callers parse it before treating it as a number.
	 */
	private String grade=null;//推荐星级
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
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
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	
}
