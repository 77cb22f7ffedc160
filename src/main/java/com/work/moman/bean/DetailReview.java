/*
 * Holds one review shown on a detail screen: the reviewer name, text, date and score, all strings.
 * InstitutionDetailInfo keeps a list of these for its reviews.
 */
package com.work.moman.bean;

//详情、评价
public class DetailReview {

	private String showname=null;//评价人
	private String review=null;//评价内容
	private String reviewdate=null;//评价时间
	/**
	 * Text, not a number, so it must be parsed before averaging.
	 */
	private String score=null;//评分
	
	public String getShowname() {
		return showname;
	}
	public void setShowname(String showname) {
		this.showname = showname;
	}
	public String getReview() {
		return review;
	}
	public void setReview(String review) {
		this.review = review;
	}
	public String getReviewdate() {
		return reviewdate;
	}
	public void setReviewdate(String reviewdate) {
		this.reviewdate = reviewdate;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	
}
