/*
 * Holds one appointment from the user's list: the person's name, age and phone, the booked date
 * and time slot, a remark, the submit time and the review state. Every value, age included, is a
 * String that starts null. Each has only a getter and a setter, so any parsing, checking or
 * formatting happens in the caller.
 */
package com.work.moman.bean;

//我的预约、列表
public class CenterOrderInfo {

	private String name=null;//姓名
	private String age=null;//年龄
	private String phone=null;//电话
	private String yuyueDate=null;//预约日期
	private String extraDay=null;//预约时段
	private String remark=null;//备注
	private String cdate=null;//提交时间
	private String state=null;//审核状态
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getYuyueDate() {
		return yuyueDate;
	}
	public void setYuyueDate(String yuyueDate) {
		this.yuyueDate = yuyueDate;
	}
	public String getExtraDay() {
		return extraDay;
	}
	public void setExtraDay(String extraDay) {
		this.extraDay = extraDay;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCdate() {
		return cdate;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	
}
