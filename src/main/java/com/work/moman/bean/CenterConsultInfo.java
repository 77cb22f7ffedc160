/*
 * Holds one consult's id, title and time, plus the doctors' answers as a list that is stored by
 * reference and is null until setAns runs.
 */
package com.work.moman.bean;

import java.util.List;

//我的咨询、列表
public class CenterConsultInfo {

	private String id=null;//咨询ID
	private String title=null;//咨询标题
	private String cdate=null;//咨询时间
	private List<CenterConsultAnswer> ans=null;//医生回答
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCdate() {
		return cdate;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
	public List<CenterConsultAnswer> getAns() {
		return ans;
	}
	public void setAns(List<CenterConsultAnswer> ans) {
		this.ans = ans;
	}
	
}
