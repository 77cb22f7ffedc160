/*
 * Builds the map for one group of other categories: the group title, a click listener on the
 * title, and a nested auto-wrapping list of the group's categories. Each of those categories is
 * rendered with the layout and convertor named in the nested info. The activity from the latest
 * object2Map call is kept in a field that the title listener reads when clicked.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.bean.SortOtherInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.widget.AutoLineViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 分类活动中其他项分类适配器
 */
public class SortOtherConvertor implements MapConvertor {
	//数据化后的JOSN数据集合
	private Map<String, Object> map = null;
	//数据JOSN
	private SortOtherInfo info = null;
	// Activity引用
	private SimplesBaseActivity activity = null;

	@Override
	public Map<String, Object> object2Map(Object obj, SimplesBaseActivity activity, int eventID, View viewSource) {
		// Click reads this shared field at click time, so it finishes the activity passed on the
		// most recent object2Map call.
		this.activity = activity;
		info = (SortOtherInfo) obj;
		map = new HashMap<String, Object>();
		map.put("tv", info.getInfo().getName());
		map.put("tv+", new Click(info.getInfo().getId()));
		// The child layout and convertor are named by string, so renaming either one means
		// changing these literals too.
		map.put("vg", new AutoLineViewGroup.SimplesAutoLineInfo(info.getListSorts(), "activity_sort_list_2_list", "SortOtherDetailConvertor", null));
		return map;
	}
	
	public class Click implements SimplesBaseOnClickListener.OnClickListener {
		private String id = null;
		public Click(String id) {
			this.id = id;
		}
		@Override
		public String onClick(View v) {
			activity.finish();
			return "topic";
		}
	}

	@Override
	public void beforeComplete(View view, Object obj, SimplesBaseActivity activity, int eventID) {
	}
}
