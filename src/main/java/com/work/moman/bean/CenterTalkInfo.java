/*
 * Holds one entry of the user's talk list as parsed from JSON, with every field a String that
 * starts null, including the star grade and the is_talk flag. Only Uname starts with a capital
 * letter. Its accessors carry JSONField so the key stays "Uname" on both read and write.
 */
package com.work.moman.bean;

import com.alibaba.fastjson.annotation.JSONField;

//我(谈一谈)、列表
public class CenterTalkInfo {

	private String uid=null;//用户ID
	private String sysgrade=null;
	private String department=null;//科室
	private String verify=null;
	private String new_comment=null;//最新评论
	private String suggested=null;
	private String content=null;//谈一谈内容
	private String id=null;//谈一谈ID
	/**
	 * The field name alone does not set the JSON key; the annotations on getUname and setUname do.
	 */
	private String Uname=null;//用户名
	private String company=null;//公司
	/**
	 * grade and sysgrade are text; parse them before using them as numbers.
	 */
	private String grade=null;//推荐星级
	private String is_talk=null;//是否发表谈一谈标志
	private String cdate=null;//创建时间
	private String thumb=null;//谈一谈图标
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getSysgrade() {
		return sysgrade;
	}
	public void setSysgrade(String sysgrade) {
		this.sysgrade = sysgrade;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getVerify() {
		return verify;
	}
	public void setVerify(String verify) {
		this.verify = verify;
	}
	public String getNew_comment() {
		return new_comment;
	}
	public void setNew_comment(String new_comment) {
		this.new_comment = new_comment;
	}
	public String getSuggested() {
		return suggested;
	}
	public void setSuggested(String suggested) {
		this.suggested = suggested;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Keeps the key "Uname" spelled with its capital, instead of the name derived from getUname.
	 */
	@JSONField(name="Uname")
	public String getUname() {
		return Uname;
	}
	@JSONField(name="Uname")
	public void setUname(String uname) {
		// The parameter differs from the field only by case, so the plain assignment writes the
		// field without this.
		Uname = uname;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getIs_talk() {
		return is_talk;
	}
	public void setIs_talk(String is_talk) {
		this.is_talk = is_talk;
	}
	public String getCdate() {
		return cdate;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	
}
