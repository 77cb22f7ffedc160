/*
 * Holds one comment on a talk post (its text, time and commenter ID) as Strings that start null.
 */
package com.work.moman.bean;

import com.alibaba.fastjson.annotation.JSONField;

//谈一谈、详情、帖子评论
public class CenterTalkDetailInfo {

	private String content=null;//帖子评论内容
	private String cTime=null;//帖子评论时间
	private String fuid=null;//帖子评论者ID
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Pins the JSON key "cTime" on both getter and setter.
	 */
	@JSONField(name="cTime")
	public String getcTime() {
		return cTime;
	}
	@JSONField(name="cTime")
	public void setcTime(String cTime) {
		this.cTime = cTime;
	}
	public String getFuid() {
		return fuid;
	}
	public void setFuid(String fuid) {
		this.fuid = fuid;
	}
	
}
