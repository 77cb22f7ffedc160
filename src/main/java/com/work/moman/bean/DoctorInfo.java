/*
 * Holds one row of the doctor list: identity and avatar, where the doctor works and in what
 * position, the skills text, consultation and review counts, a star grade, and recommended and
 * verified flags. All eleven fields are Strings that start null and change only through their
 * setters. Counts and flags therefore arrive as text, and a caller must parse or compare them
 * itself.
 */
package com.work.moman.bean;

//医生列表
public class DoctorInfo {

	private String user_id=null;//医生ID
	private String username=null;//医生名
	/**
	 * Named thumbUrl here, while CenterFocusDoctorInfo calls its avatar address thumb, so code
	 * copying between the two beans must map this field by hand.
	 */
	private String thumbUrl=null;//头像地址
	private String company=null;//医生所在公司
	private String position=null;//职位
	private String skilled=null;//擅长
	private String tconsult=null;//咨询数
	private String replys=null;//评价数
	private String grade=null;//推荐星级
	private String suggested=null;//推荐标志
	private String verify=null;//认证标志
	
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
	public String getThumbUrl() {
		return thumbUrl;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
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
	public String getSkilled() {
		return skilled;
	}
	public void setSkilled(String skilled) {
		this.skilled = skilled;
	}
	public String getTconsult() {
		return tconsult;
	}
	public void setTconsult(String tconsult) {
		this.tconsult = tconsult;
	}
	public String getReplys() {
		return replys;
	}
	public void setReplys(String replys) {
		this.replys = replys;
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
	public String getVerify() {
		return verify;
	}
	public void setVerify(String verify) {
		this.verify = verify;
	}
	
}
