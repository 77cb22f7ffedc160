/*
 * Maps a review to its content, reviewer and date. It converts the score into a whole star count
 * and passes that count to MyTools.addStarMap together with the same map.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.bean.DetailReview;
import com.work.moman.tools.MyTools;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

public class DetailReviewConvertor implements MapConvertor {

	private DetailReview info = null;
	private Map<String, Object> map = null;

	private MyTools tools = new MyTools();

	@Override
	public Map<String, Object> object2Map(Object object, SimplesBaseActivity activity, int position, View converView) {
		info = (DetailReview) object;
		map = new HashMap<>();

		map.put("tvContent", info.getReview());
		map.put("tvReviewer", info.getShowname());
		map.put("tvReviewDate", info.getReviewdate());

		// The score string is parsed and integer-divided by ten, so "45" gives 4 and "9" gives 0.
		// A null or non-numeric score throws NumberFormatException here.
		int rate = Integer.valueOf(info.getScore()) / 10;
		tools.addStarMap(activity, map, rate);

		return map;
	}

	@Override
	public void beforeComplete(View view, Object object, SimplesBaseActivity activity, int position) {

	}

}
