/*
 * Gathers everything an institution's detail screen shows: the name, icon, address, phone,
 * introduction, star grade and recommended flag as strings. It also keeps a list of album picture
 * URLs and a list of DetailReview entries. Both lists start null rather than empty, and each
 * setter stores the list reference it is given, so a caller must null-check before iterating.
 */
package com.work.moman.bean;

import java.util.List;

//机构详情
public class InstitutionDetailInfo {

	private String name=null;//机构名
	private String thumb=null;//机构图标
	private String address=null;//地址
	private String tel=null;//电话
	private String introduce=null;//机构介绍
	private String grade=null;//推荐星级
	private String suggested=null;//推荐标志
	/**
	 * Kept under the name ablum in both the field and its accessors.
	 */
	private List<String> ablum=null;//相册图片地址
	private List<DetailReview> reviews=null;//评价
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getSuggested() {
		return suggested;
	}
	public void setSuggested(String suggested) {
		this.suggested = suggested;
	}
	public List<String> getAblum() {
		return ablum;
	}
	public void setAblum(List<String> ablum) {
		this.ablum = ablum;
	}
	public List<DetailReview> getReviews() {
		return reviews;
	}
	public void setReviews(List<DetailReview> reviews) {
		this.reviews = reviews;
	}
	
}
