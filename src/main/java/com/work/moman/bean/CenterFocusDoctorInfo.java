/*
 * Holds one followed doctor as plain strings: an ID, a name, an avatar URL, a company, a position,
 * a star grade and a recommended flag. Each value is read and written through its own getter and
 * setter, and every field reads null until its setter runs.
 */
package com.work.moman.bean;

//我的关注、医生
public class CenterFocusDoctorInfo {

	private String user_id=null;//医生ID
	private String username=null;//医生名
	private String thumb=null;//头像地址
	private String company=null;//医生所在公司
	private String position=null;//职位
	/**
	 * Kept as text even though it is a grade, so a caller must parse it before comparing or
	 * counting with it.
	 */
	private String grade=null;//推荐星级
	private String suggested=null;//推荐标志
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getSuggested() {
		return suggested;
	}
	public void setSuggested(String suggested) {
		this.suggested = suggested;
	}
	
}
