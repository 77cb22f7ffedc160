/*
 * Holds one comment of a post's detail view as parsed from JSON, with every value kept as a
 * String. That includes flags such as haspic, is_delete and is_reply and the floor number, plus an
 * optional nested BeautyComReplyInfo. Each field starts null, so a key missing from the response
 * leaves its getter returning null.
 */
package com.work.moman.bean;

import com.alibaba.fastjson.annotation.JSONField;

//整形吧、详情、评论
public class BeautyComDetailCommentInfo {

	private String id=null;//整形吧、详情、评论ID
	private String uid=null;//评论用户ID
	private String haspic=null;//是否有图标志
	/**
	 * floor is text, so order comments numerically only after parsing it.
	 */
	private String floor=null;//楼层
	private String contentid=null;//帖子内容ID
	private String uname=null;//评论用户名
	private String is_delete=null;//是否删除标志
	private String comment=null;//评论内容
	private String cTime=null;//评论时间
	private String thumb=null;//头像地址
	private String is_reply=null;//是否回复标志
	private String pcid=null;//回复ID
	private String picture=null;//帖子图片
	/**
	 * A nested object rather than a string; it stays null when the JSON carries no reply for this
	 * comment.
	 */
	private BeautyComReplyInfo reply=null;//评论回复
	
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public BeautyComReplyInfo getReply() {
		return reply;
	}
	public void setReply(BeautyComReplyInfo reply) {
		this.reply = reply;
	}
	public String getPcid() {
		return pcid;
	}
	public void setPcid(String pcid) {
		this.pcid = pcid;
	}
	public String getIs_reply() {
		return is_reply;
	}
	public void setIs_reply(String is_reply) {
		this.is_reply = is_reply;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getHaspic() {
		return haspic;
	}
	public void setHaspic(String haspic) {
		this.haspic = haspic;
	}
	public String getFloor() {
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public String getContentid() {
		return contentid;
	}
	public void setContentid(String contentid) {
		this.contentid = contentid;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getIs_delete() {
		return is_delete;
	}
	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	/**
	 * The annotation fixes the JSON key as "cTime" for both reading and writing, whatever property
	 * name the getter name getcTime would otherwise yield.
	 */
	@JSONField(name="cTime")
	public String getcTime() {
		return cTime;
	}
	@JSONField(name="cTime")
	public void setcTime(String cTime) {
		this.cTime = cTime;
	}
	
}
