/*
 * Holds one doctor's answer to a consult: the doctor's id, name and avatar address, the answer
 * text and time, the verify flag and the count of new replies. All of them are strings that stay
 * null until set, so the new-reply count must be parsed before any arithmetic.
 */
package com.work.moman.bean;

//我的咨询、医生回答
public class CenterConsultAnswer {

	private String uid=null;//医生ID
	private String yname=null;//医生名
	private String thumb=null;//头像地址
	private String cdate=null;//回答时间
	private String content=null;//回答内容
	private String verify=null;//认证标志
	private String new_comment=null;//新回复数
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getYname() {
		return yname;
	}
	public void setYname(String yname) {
		this.yname = yname;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getCdate() {
		return cdate;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	
}
