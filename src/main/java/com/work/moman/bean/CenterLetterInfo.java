/*
 * Holds one row of the in-box letter list: the ID, subject, send time and read flag, all stored as
 * strings with plain getters and setters.
 */
package com.work.moman.bean;

//站内信、列表
public class CenterLetterInfo {

	private String id=null;//站内信ID
	private String subject=null;//标题
	private String created=null;//发送时间
	/**
	 * The flag is text, not a boolean, so a caller decides which strings mean read.
	 */
	private String is_read=null;//是否已读标志
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getCreated() {
		return created;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public String getIs_read() {
		return is_read;
	}
	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
	
}
