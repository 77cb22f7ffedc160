/*
 * Holds the logged-in user: the user ID, name, avatar URL and session ID. Each is a string that
 * stays null until its setter runs, so a null session_id means none has been set.
 */
package com.work.moman.bean;

//登录用户
public class UserInfo {

	private String uid=null;//用户ID
	private String username=null;//用户名
	private String thumb=null;//头像地址
	private String session_id=null;//会话ID
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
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
	public String getSession_id() {
		return session_id;
	}
	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}
	
}
