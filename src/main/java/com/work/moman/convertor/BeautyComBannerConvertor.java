package com.work.moman.convertor;

import android.view.View;

import com.work.moman.bean.BeautyComBannerInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a BeautyComBannerInfo to its picture under "iv". Any other obj type fails the cast.
 */
public class BeautyComBannerConvertor implements MapConvertor {

	private BeautyComBannerInfo info = null;
	private Map<String, Object> map = null;
	
	@Override
	public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int index, View emptyView) {
		info = (BeautyComBannerInfo)obj;
		map = new HashMap<String, Object>();
		map.put("iv", info.getPicture());
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj,
			SimplesBaseActivity activity, int index) {
		return;
	}

}
