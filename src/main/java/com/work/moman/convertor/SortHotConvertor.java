/*
 * Turns one SortInfo into a view-binding map for a row of up to three hot categories, using the
 * item's position to pick which slot it fills. Each call builds a fresh map whose keys are tv, iv
 * and ll plus a slot digit, holding the name, the image URL from getSurl and a click listener for
 * that slot.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.bean.SortInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MutiMapConvertor;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类首页热门类型适配器
 */
public class SortHotConvertor implements MutiMapConvertor {
	// 数据化后的JOSN数据集合
	private Map<String, Object> map = null;
	// 数据JOSN
	private SortInfo info = null;

	@Override
	public Map<String, Object> object2Map(Object obj, SimplesBaseActivity activity, int eventID, int position, View viewSource) {
		map = new HashMap<String, Object>();
		info  = (SortInfo) obj;
		// Position 0 fills the keys ending in 1, position 1 those ending in 2 and position 2 those
		// ending in 3. Any other position returns an empty map, so a fourth item binds nothing.
		if(position == 0){
			map.put("tv1", info.getName());
			map.put("iv1", info.getSurl());
			map.put("ll1", new Click(activity,info.getId()));
		}else if(position == 1){
			map.put("tv2", info.getName());
			map.put("iv2", info.getSurl());
			map.put("ll2", new Click(activity,info.getId()));
		}else if(position == 2){
			map.put("tv3", info.getName());
			map.put("iv3", info.getSurl());
			map.put("ll3", new Click(activity,info.getId()));
		}
		return map;
	}
	
	public class Click implements SimplesBaseOnClickListener.OnClickListener {
		private String id = null;
		private SimplesBaseActivity activity = null;
		public Click(SimplesBaseActivity activity, String id){
			this.activity = activity;
			this.id = id;
		}
		@Override
		public String onClick(View v) {
			// A click closes the hosting activity and hands the string "topic" back to the
			// listener framework as the click's result.
			activity.finish();
			return "topic";
		}
	}

	@Override
	public void beforeComplete(View view, List<Object> objList, SimplesBaseActivity activity, int eventID) {
	}
}
