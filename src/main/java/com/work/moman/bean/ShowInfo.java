/*
 * Holds one home-page showcase item, a title and a picture URL, both plain strings.
 */
package com.work.moman.bean;

//首页、展示
public class ShowInfo {

	private String title=null;//标题
	private String pic=null;//图片地址
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	
}
