/*
 * Holds one row of four sticker images as int resource IDs, one field per column. Each starts at 0
 * until its setter runs, so a row may be only partly filled.
 */
package com.work.moman.bean;

//贴图、一行四张
public class CoverInfo {

	private int image1=0;//贴图资源ID
	private int image2=0;
	private int image3=0;
	private int image4=0;
	
	public int getImage1() {
		return image1;
	}
	public void setImage1(int image1) {
		this.image1 = image1;
	}
	public int getImage2() {
		return image2;
	}
	public void setImage2(int image2) {
		this.image2 = image2;
	}
	public int getImage3() {
		return image3;
	}
	public void setImage3(int image3) {
		this.image3 = image3;
	}
	public int getImage4() {
		return image4;
	}
	public void setImage4(int image4) {
		this.image4 = image4;
	}
	
}
