/*
 * Binds a category name to a tab and, once the view is built, styles the tab as selected when its
 * name equals the activity's current type. object2Map must run before beforeComplete, because it
 * stores the SortActivity whose type field the styling step reads.
 */
package com.work.moman.convertor;

import android.view.View;
import android.widget.TextView;

import com.work.moman.R;
import com.work.moman.SortActivity;
import com.work.moman.bean.SortInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

/**
 * 分类活动适配器
 */
public class SortMainConvertor implements MapConvertor {
	//数据JOSN
	private SortInfo info = null;
	//数据化后的JOSN数据集合
	private Map<String, Object> map = null;
	// Activity引用
	private SortActivity activity = null;

	@Override
	public Map<String, Object> object2Map(Object obj, SimplesBaseActivity activity, int eventID, View viewSource) {
		// The cast requires the host to be a SortActivity; any other activity throws
		// ClassCastException.
		this.activity = (SortActivity) activity;
		info = (SortInfo) obj;
		map = new HashMap<String, Object>();
		map.put("tv", info.getName());
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj, SimplesBaseActivity activity, int eventID) {
		info = (SortInfo) obj;
		// getName() must be non-null here. The else branch explicitly clears the bold text and
		// restores the plain background, so a view that was styled earlier does not keep the
		// selected look.
		if(info.getName().equals(this.activity.type)){
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.getPaint().setFakeBoldText(true);
			tv.setBackgroundResource(R.drawable.sh_sort_title_sel);
		}else{
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.getPaint().setFakeBoldText(false);
			tv.setBackgroundResource(R.drawable.sh_sort_title);
		}
	}
}
