/*
 * Holds one post from a topic's detail as strings: the consult id that tells a consult from a
 * plain post, the multi-picture flag, author name, avatar address, text and time. Every field is
 * null until set, and no value is checked or converted here.
 */
package com.work.moman.bean;

//整形吧、专题详情
public class BeautyComTopicDetailInfo {

	private String qid=null;//咨询ID，"0"为普通帖子
	private String mutilPic=null;//是否多图标志
	private String uname=null;//用户名
	private String thumb=null;//头像地址
	private String content=null;//帖子内容
	private String ctime=null;//发帖时间
	
	public String getQid() {
		return qid;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	public String getMutilPic() {
		return mutilPic;
	}
	public void setMutilPic(String mutilPic) {
		this.mutilPic = mutilPic;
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	
}
