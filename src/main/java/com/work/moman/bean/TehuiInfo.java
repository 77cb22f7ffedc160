/*
 * Holds one discount deal for the list: an image file name, title, summary, group price, market
 * price and buyer count. Prices and the count are strings, so showing a saving or comparing prices
 * needs parsing first, and every field is null until set.
 */
package com.work.moman.bean;

//特惠、列表
public class TehuiInfo {

	private String image=null;//图片文件名
	private String title=null;//标题
	private String summary=null;//简介
	private String team_price=null;//团购价
	private String market_price=null;//市场价
	private String now_number=null;//已购人数
	
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getTeam_price() {
		return team_price;
	}
	public void setTeam_price(String team_price) {
		this.team_price = team_price;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public String getNow_number() {
		return now_number;
	}
	public void setNow_number(String now_number) {
		this.now_number = now_number;
	}
	
}
