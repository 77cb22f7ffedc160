/*
 * Holds one doctor answer together with its comment paging. The answer fields are plain strings,
 * listTalks holds the comments loaded so far, and page tracks which comment page to ask for next.
 */
package com.work.moman.bean;

import java.util.List;

//整形吧、详情、医生回答
public class BeautyComAnswerInfo {

	private String uid=null;//医生ID
	private String uname=null;//医生名
	private String thumb=null;//头像地址
	private String company=null;//医生所在公司
	private String content=null;//回答内容
	private String cdate=null;//回答时间
	private String verify=null;//认证标志
	private List<BeautyComDetailTalksInfo> listTalks=null;//帖子评论
	private int page=2;//下一页评论的页码，第1页随详情载入
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCdate() {
		return cdate;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
	public String getVerify() {
		return verify;
	}
	public void setVerify(String verify) {
		this.verify = verify;
	}
	public List<BeautyComDetailTalksInfo> getListTalks() {
		return listTalks;
	}
	public void setListTalks(List<BeautyComDetailTalksInfo> listTalks) {
		this.listTalks = listTalks;
	}
	public int getPage() {
		return page;
	}
	/**
	 * Call after a comment page has loaded, so that getPage returns the page after it: after page
	 * 2 loads it returns 3. There is no reset, so starting over needs a fresh object.
	 */
	public void next() {
		page++;
	}
	
}
