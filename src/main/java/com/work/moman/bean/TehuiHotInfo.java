/*
 * Wraps one hot discount category name behind a getter and setter.
 */
package com.work.moman.bean;

//特惠、热门分类
public class TehuiHotInfo {

	private String name=null;//分类名
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
