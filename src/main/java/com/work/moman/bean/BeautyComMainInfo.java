/*
 * Holds one project entry: id, big picture address, name and description as strings, plus the list
 * of recent posting users. The users list is stored and returned as the same object, and it is
 * null, not empty, until set.
 */
package com.work.moman.bean;

import java.util.List;

//整形吧、整形吧列表
public class BeautyComMainInfo {

	private String id=null;//项目ID
	private String burl=null;//大图地址
	private String name=null;//项目名
	private String des=null;//项目描述
	private List<BeautyComUsersInfo> users=null;//最近发帖用户
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBurl() {
		return burl;
	}
	public void setBurl(String burl) {
		this.burl = burl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public List<BeautyComUsersInfo> getUsers() {
		return users;
	}
	public void setUsers(List<BeautyComUsersInfo> users) {
		this.users = users;
	}
	
}
