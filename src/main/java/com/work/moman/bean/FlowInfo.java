/*
 * Holds one card of the home page's waterfall feed: the post ID, the picture URL and the post
 * text, each a string with a getter and setter.
 */
package com.work.moman.bean;

//首页、瀑布流
public class FlowInfo {

	private String weibo_id=null;//帖子ID
	private String url=null;//图片地址
	private String content=null;//帖子内容
	
	public String getWeibo_id() {
		return weibo_id;
	}
	public void setWeibo_id(String weibo_id) {
		this.weibo_id = weibo_id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
}
