/*
 * Maps a hot-activity item's name to the key tv; beforeComplete adds nothing.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.bean.TehuiHotInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

/**
 * 特惠首页热门活动适配器
 */
public class TehuiHotConvertor implements MapConvertor {
	//数据JOSN
	private TehuiHotInfo info = null;
	//数据化后的JOSN数据集合
	private Map<String, Object> map = null;

	@Override
	public Map<String, Object> object2Map(Object obj, SimplesBaseActivity activity, int eventID, View viewSource) {
		map = new HashMap<String, Object>();
		// The item must be a TehuiHotInfo, or the cast throws ClassCastException.
		info  = (TehuiHotInfo) obj;
		map.put("tv", info.getName());
		return map;
	}
	
	@Override
	public void beforeComplete(View view, Object obj, SimplesBaseActivity activity, int eventID) {
	}
}
