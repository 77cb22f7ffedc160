/*
 * Maps one letter to its subject and creation date, then shows the new badge while the letter is
 * unread.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.R;
import com.work.moman.bean.CenterLetterInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

public class CenterLetterConvertor implements MapConvertor {
	private CenterLetterInfo info=null;
	private Map<String, Object> map=null;
	@Override
	public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int position, View emptyView) {
		info=(CenterLetterInfo) obj;
		map=new HashMap<String, Object>();
		map.put("tvSubject", info.getSubject());
		map.put("tvCreated", info.getCreated());
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj,
			SimplesBaseActivity activity, int position) {
		info=(CenterLetterInfo) obj;
		// Only is_read "1" counts as read; null or any other value shows ivNew.
		if(!"1".equals(info.getIs_read())){
			view.findViewById(R.id.ivNew).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.ivNew).setVisibility(View.GONE);
		}
	}

}
