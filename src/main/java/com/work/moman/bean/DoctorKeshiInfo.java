/*
 * Holds one department as an ID and a name, both strings read and written through plain accessors.
 */
package com.work.moman.bean;

//医生、科室
public class DoctorKeshiInfo {

	private String id=null;//科室ID
	private String name=null;//科室名
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
