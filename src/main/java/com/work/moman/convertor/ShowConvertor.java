/*
 * Maps a ShowInfo to a row with its title in "tv" and its picture value in "iv"; beforeComplete
 * leaves the built view as it is.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.bean.ShowInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

public class ShowConvertor implements MapConvertor {

	private ShowInfo info = null;
	private Map<String, Object> map = null;

	@Override
	public Map<String, Object> object2Map(Object object, SimplesBaseActivity activity, int position, View converView) {
		map = new HashMap<String, Object>();
		info = (ShowInfo) object;

		map.put("tv", info.getTitle());
		map.put("iv", info.getPic());

		return map;
	}

	@Override
	public void beforeComplete(View view, Object object, SimplesBaseActivity activity, int position) {

	}

}
