/*
 * Forms a category tree: each node holds an ID, a name and a list of child nodes of the same type.
 * On a leaf that list stays null until it is set.
 */
package com.work.moman.bean;

import java.util.List;

//我的关注、分类树
public class SortFormatInfo {

	private String id=null;//分类ID
	private String name=null;//分类名
	private List<SortFormatInfo> listSort=null;//子分类
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<SortFormatInfo> getListSort() {
		return listSort;
	}
	public void setListSort(List<SortFormatInfo> listSort) {
		this.listSort = listSort;
	}
	
}
