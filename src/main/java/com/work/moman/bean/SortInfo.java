/*
 * Holds one category with its parent ID and its small and large image URLs, and orders categories
 * by numeric ID.
 */
package com.work.moman.bean;

//分类
public class SortInfo implements Comparable<SortInfo> {

	private String id=null;//分类ID
	private String pid=null;//父分类ID，"0"为顶级
	private String name=null;//分类名
	private String surl=null;//小图标地址
	private String burl=null;//大图地址
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSurl() {
		return surl;
	}
	public void setSurl(String surl) {
		this.surl = surl;
	}
	public String getBurl() {
		return burl;
	}
	public void setBurl(String burl) {
		this.burl = burl;
	}
	/**
	 * 按分类ID的数值排序
	 */
	@Override
	public int compareTo(SortInfo another) {
		// Parses both IDs as ints, so "9" sorts before "10", where plain string order would put
		// "10" first. A null or non-numeric ID on either side throws NumberFormatException.
		return Integer.valueOf(id).compareTo(Integer.valueOf(another.getId()));
	}
	
}
