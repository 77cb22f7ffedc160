/*
 * Holds a user's profile as strings: name, email, birthday, sex code, city text and avatar
 * address. Codes such as the sex value and the unset birthday stay raw text, so callers compare
 * strings rather than numbers, and every field starts null.
 */
package com.work.moman.bean;

//个人资料
public class CenterDetailInfo {

	private String username=null;//用户名
	private String email=null;//邮箱
	private String birthday=null;//生日，"0"为未设置
	private String sex=null;//性别，"2"男 "1"女
	private String city=null;//省 市 区
	private String thumb=null;//头像地址
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	
}
