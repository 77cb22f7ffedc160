/*
 * Holds one entry of a post's talk list parsed from JSON; all five fields are Strings that start
 * null.
 */
package com.work.moman.bean;

import com.alibaba.fastjson.annotation.JSONField;

//整形吧、详情、帖子评论
public class BeautyComDetailTalksInfo {

	private String content=null;//帖子评论内容
	private String id=null;
	private String haspic=null;//是否有图标志
	private String fuid=null;
	private String cTime=null;//评论时间
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHaspic() {
		return haspic;
	}
	public void setHaspic(String haspic) {
		this.haspic = haspic;
	}
	public String getFuid() {
		return fuid;
	}
	public void setFuid(String fuid) {
		this.fuid = fuid;
	}
	/**
	 * As in the other beans, the annotation pins the key "cTime" on both getter and setter.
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
