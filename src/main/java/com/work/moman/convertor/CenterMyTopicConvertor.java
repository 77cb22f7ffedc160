/*
 * Maps one of the user's topics to title, date, comment-count and favourite-count texts, then
 * shows the picture and new badges from two flags.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.R;
import com.work.moman.bean.CenterMyTopicInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

public class CenterMyTopicConvertor implements MapConvertor {
	/**
	 * Both fields are replaced on each call, so they only ever hold the most recent row.
	 */
	private Map<String, Object> map=null;
	private CenterMyTopicInfo info=null;
	@Override
	public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int position, View emptyView) {
		info=(CenterMyTopicInfo) obj;
		map=new HashMap<String, Object>();
		map.put("tvTitle", info.getTitle());
		map.put("tvDate", info.getCtime());
		map.put("tvCommentNum", info.getCommentnums());
		map.put("tvFavNum", info.getFavnum());
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj,
			SimplesBaseActivity activity, int position) {
		info=(CenterMyTopicInfo) obj;
		// Each badge is visible only when its flag is exactly "1"; null or any other value hides
		// it.
		if(!"1".equals(info.getHaspic())){
			view.findViewById(R.id.ivPic).setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.ivPic).setVisibility(View.VISIBLE);
		}
		
		if(!"1".equals(info.getHasnew())){
			view.findViewById(R.id.ivNew).setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.ivNew).setVisibility(View.VISIBLE);
		}
	}

}
