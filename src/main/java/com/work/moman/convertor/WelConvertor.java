/*
 * Maps a drawable resource ID for a welcome page image to the key iv.
 */
package com.work.moman.convertor;

import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

/**
 * 渐变欢迎页面的适配器
 */
public class WelConvertor implements MapConvertor {
	//图片资源ID
	private Integer info = null;
	//数据化后的JOSN数据集合
	private Map<String, Object> map = null;

	@Override
	public Map<String, Object> object2Map(Object obj, SimplesBaseActivity activity, int eventID, View viewSource) {
		// The item must be an Integer; a null item is stored as a null value under iv.
		info = (Integer) obj;
		map = new HashMap<String, Object>();
		map.put("iv", info);
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj, SimplesBaseActivity activity, int eventID) {
	}
}
