/*
 * Wraps a single hospital name string behind a getter and setter.
 */
package com.work.moman.bean;

//医生、医院
public class DoctorHospitalInfo {

	private String name=null;//医院名
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
