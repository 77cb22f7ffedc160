/*
 * Holds one consultation shown on a doctor's detail screen: its title, the asker's sex and the
 * time, each a string with a getter and setter.
 */
package com.work.moman.bean;

//医生详情、咨询
public class DoctorDetailQuestion {

	private String title=null;//咨询标题
	private String sex=null;//咨询者性别
	private String cdate=null;//咨询时间
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getCdate() {
		return cdate;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
	
}
