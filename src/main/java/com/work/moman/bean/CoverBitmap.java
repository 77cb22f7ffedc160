/*
 * Pairs a placed sticker bitmap with its top-left position. The position can change through the
 * setters, while the bitmap has no setter and stays the one given at construction.
 */
package com.work.moman.bean;

import android.graphics.Bitmap;

//贴图、已放上的图片
public class CoverBitmap {

	private float x=0;//左上角横坐标
	private float y=0;//左上角纵坐标
	private Bitmap bmp=null;//贴图
	
	public CoverBitmap(float x, float y, Bitmap bmp) {
		this.x = x;
		this.y = y;
		this.bmp = bmp;
	}
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	public Bitmap getBmp() {
		return bmp;
	}
	
}
