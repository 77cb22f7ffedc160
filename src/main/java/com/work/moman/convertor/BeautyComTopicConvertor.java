/*
 * Maps one BeautyComTopicInfo to a row with its display name, content, time, comment count and
 * thumb. beforeComplete shows the has-picture icon only when haspic is exactly "1".
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.R;
import com.work.moman.bean.BeautyComTopicInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

public class BeautyComTopicConvertor implements MapConvertor {

	private BeautyComTopicInfo info = null;
	private Map<String, Object> map = null;
	
	@Override
	public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int index, View emptyView) {
		info = (BeautyComTopicInfo)obj;
		map = new HashMap<String, Object>();
		map.put("tvName", info.getShowname());
		map.put("tvContent", info.getContent());
		map.put("tvTime", info.getCtime());
		map.put("tvCommentNum", info.getCommentnums());
		map.put("ivThumb", info.getThumb());
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj,
			SimplesBaseActivity activity, int index) {
		// info is read again from obj, so the icon reflects the item being bound. Null or any
		// value other than "1" hides it, and both branches set visibility explicitly.
		info = (BeautyComTopicInfo)obj;
		if(!"1".equals(info.getHaspic()))
			view.findViewById(R.id.ivHasPic).setVisibility(View.GONE);
		else 
			view.findViewById(R.id.ivHasPic).setVisibility(View.VISIBLE);
	}

}
