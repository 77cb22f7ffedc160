/*
 * Holds one row of a topic list as strings: post id, shown name, avatar address, text, post time,
 * comment count and has-picture flag. The count stays text, so code that needs a number must parse
 * it, and every field starts null.
 */
package com.work.moman.bean;

//整形吧、专题列表
public class BeautyComTopicInfo {

	private String weibo_id=null;//帖子ID
	private String showname=null;//用户名
	private String thumb=null;//头像地址
	private String content=null;//帖子内容
	private String ctime=null;//发帖时间
	private String commentnums=null;//评论数
	private String haspic=null;//是否有图标志
	
	public String getWeibo_id() {
		return weibo_id;
	}
	public void setWeibo_id(String weibo_id) {
		this.weibo_id = weibo_id;
	}
	public String getShowname() {
		return showname;
	}
	public void setShowname(String showname) {
		this.showname = showname;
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
	public String getCommentnums() {
		return commentnums;
	}
	public void setCommentnums(String commentnums) {
		this.commentnums = commentnums;
	}
	public String getHaspic() {
		return haspic;
	}
	public void setHaspic(String haspic) {
		this.haspic = haspic;
	}
	
}
