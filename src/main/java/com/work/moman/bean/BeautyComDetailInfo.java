/*
 * Holds only a project name string, which is null until setName runs.
 */
package com.work.moman.bean;

//整形吧、项目详情
public class BeautyComDetailInfo {

	private String name=null;//项目名
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
