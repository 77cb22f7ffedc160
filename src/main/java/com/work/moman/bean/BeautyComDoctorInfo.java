/*
 * Holds only a doctor id string, which is null until setUid runs.
 */
package com.work.moman.bean;

//整形吧、详情、回答医生
public class BeautyComDoctorInfo {

	private String uid=null;//医生ID
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
}
