/*
 * Holds one cash-back record from JSON: status, amount, rebate, points and time, all as Strings
 * that start null.
 */
package com.work.moman.bean;

public class CenterCashInfo {

	private String fan_status=null;//返现进度
	/**
	 * Money and points stay text here, so sums or comparisons need parsing first, and a missing
	 * key leaves null.
	 */
	private String amount=null;//消费金额
	private String fanli=null;//获得返利
	private String fan_score=null;//返现积分
	private String consum_time=null;//消费时间
	
	public String getFan_status() {
		return fan_status;
	}
	public void setFan_status(String fan_status) {
		this.fan_status = fan_status;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getFanli() {
		return fanli;
	}
	public void setFanli(String fanli) {
		this.fanli = fanli;
	}
	public String getFan_score() {
		return fan_score;
	}
	public void setFan_score(String fan_score) {
		this.fan_score = fan_score;
	}
	public String getConsum_time() {
		return consum_time;
	}
	public void setConsum_time(String consum_time) {
		this.consum_time = consum_time;
	}
	
}
