/*
 * Maps one category inside an other-categories group to its name and a click listener, under the
 * keys tv and tv+. Unlike SortOtherConvertor, each listener keeps its own activity reference,
 * captured when that item is mapped.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.bean.SortInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 其他分类中每一项的适配器
 */
public class SortOtherDetailConvertor implements MapConvertor {
	//数据化后的JOSN数据集合
	private Map<String, Object> map = null;
	//数据JOSN
	private SortInfo info = null;

	@Override
	public Map<String, Object> object2Map(Object obj, SimplesBaseActivity activity, int eventID, View viewSource) {
		map = new HashMap<String, Object>();
		info = (SortInfo) obj;
		map.put("tv", info.getName());
		map.put("tv+", new Click(activity, info.getId()));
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
			// A click closes the captured activity and returns "topic" as the click's result.
			activity.finish();
			return "topic";
		}
	}

	@Override
	public void beforeComplete(View view, Object obj, SimplesBaseActivity activity, int eventID) {
		
	}
}
