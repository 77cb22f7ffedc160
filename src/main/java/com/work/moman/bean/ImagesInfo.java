/*
 * Holds one image's save path as a String, null until set.
 */
package com.work.moman.bean;

//整形吧、整形吧列表
public class ImagesInfo {
	
	private String savepath=null;//图片地址

	public String getSavepath() {
		return savepath;
	}

	public void setSavepath(String savepath) {
		this.savepath = savepath;
	}
	
}
