/*
 * Holds one post row as strings exactly as received: post id, avatar address, user name, text,
 * time, comment count and the has-picture flag. Counts and flags stay text, so callers compare or
 * parse them themselves, and every field is null until its setter runs.
 */
package com.work.moman.bean;

//整形吧、最新帖子
public class BeautyComHotInfo {

	private String weibo_id=null;//帖子ID
	private String thumb=null;//头像地址
	private String uname=null;//用户名
	private String content=null;//帖子内容
	private String ctime=null;//发帖时间
	private String comments=null;//评论数
	private String haspic=null;//是否有图标志
	
	public String getWeibo_id() {
		return weibo_id;
	}
	public void setWeibo_id(String weibo_id) {
		this.weibo_id = weibo_id;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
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
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getHaspic() {
		return haspic;
	}
	public void setHaspic(String haspic) {
		this.haspic = haspic;
	}
	
}
