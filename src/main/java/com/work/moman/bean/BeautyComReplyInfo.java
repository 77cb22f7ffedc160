/*
 * Holds the comment being replied to: its text, floor and author name, all strings that stay null
 * until set.
 */
package com.work.moman.bean;

//整形吧、详情、评论回复
public class BeautyComReplyInfo {

	private String comment=null;//被回复的评论内容
	private String floor=null;//被回复的楼层
	private String name=null;//被回复的用户名
	
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getFloor() {
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
