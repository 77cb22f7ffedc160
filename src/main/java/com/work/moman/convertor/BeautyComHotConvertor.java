/*
 * Maps one BeautyComHotInfo to a row with its thumb, name, content, time and comment count.
 * beforeComplete shows the has-picture icon only when haspic is exactly "1".
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.R;
import com.work.moman.bean.BeautyComHotInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

public class BeautyComHotConvertor implements MapConvertor {

	private BeautyComHotInfo info = null;
	private Map<String, Object> map = null;
	
	@Override
	public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int index, View emptyView) {
		info = (BeautyComHotInfo)obj;
		map = new HashMap<String, Object>();
		
		map.put("ivThumb", info.getThumb());
		map.put("tvName", info.getUname());
		
		map.put("tvContent", info.getContent());
		map.put("tvTime", info.getCtime());
		map.put("tvCommentNum", info.getComments());
		
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj,
			SimplesBaseActivity activity, int index) {
		// info is read again from obj rather than kept from object2Map, so this step depends only
		// on the item passed in. Null or any other value hides the icon.
		info = (BeautyComHotInfo)obj;
		if(!"1".equals(info.getHaspic()))
			view.findViewById(R.id.ivHasPic).setVisibility(View.GONE);
		else 
			view.findViewById(R.id.ivHasPic).setVisibility(View.VISIBLE);
	}

}
