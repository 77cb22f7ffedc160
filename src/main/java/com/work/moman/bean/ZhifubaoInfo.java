/*
 * Holds a single card number as a String, null until set.
 */
package com.work.moman.bean;

public class ZhifubaoInfo {

	private String card_num=null;
	
	public String getCard_num() {
		return card_num;
	}
	public void setCard_num(String card_num) {
		this.card_num = card_num;
	}
	
}
