/*
 * Maps one BannerInfo to a row map holding only its picture under "iv". Nothing is changed after
 * binding.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.bean.BannerInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

public class BannerConvertor implements MapConvertor {

	private Map<String, Object> map = null;
	private BannerInfo info = null;
	
	@Override
	public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int index, View emptyView) {
		// A new map is made on each call, so a map returned earlier is not altered by the next
		// call even though the field is reused.
		map = new HashMap<String, Object>();
		info = (BannerInfo)obj;
		map.put("iv", info.getPicture());
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj,
			SimplesBaseActivity activity, int index) {
		return;
	}

}
