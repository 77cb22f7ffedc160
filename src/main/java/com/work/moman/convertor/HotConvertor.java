/*
 * Maps a BannerInfo to a row that binds only its title, in the "tv" view; beforeComplete does
 * nothing.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.bean.BannerInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

public class HotConvertor implements MapConvertor {

	private BannerInfo info = null;
	private Map<String, Object> map = null;

	@Override
	public Map<String, Object> object2Map(Object object, SimplesBaseActivity activity, int position, View converView) {
		info = (BannerInfo) object;
		map = new HashMap<String, Object>();
		map.put("tv", info.getTitle());
		return map;
	}

	@Override
	public void beforeComplete(View view, Object object, SimplesBaseActivity activity, int position) {

	}

}
