/*
 * Maps a deal item to its image URL, title, summary, prices and current count. After the view is
 * bound, beforeComplete strikes through the market price.
 */
package com.work.moman.convertor;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.work.moman.R;
import com.work.moman.bean.TehuiInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

/**
 * 特惠商品适配器
 */
public class TehuiConvertor implements MapConvertor {
	//数据化后的JOSN数据集合
	private Map<String, Object> map = null;
	//数据JOSN
	private TehuiInfo info = null;

	@Override
	public Map<String, Object> object2Map(Object obj, SimplesBaseActivity activity, int eventID, View viewSource) {
		info = (TehuiInfo) obj;
		map = new HashMap<String, Object>();
		// The base comes from the system property moman.tehui.images, or from the fixed default
		// when that property is unset. The image name is appended with no separator, so the base
		// must end with a slash.
		map.put("iv",System.getProperty("moman.tehui.images", "http://deals.shop.example/static/") + info.getImage());
		map.put("tvTitle",info.getTitle());
		map.put("tvSummary",info.getSummary());
		map.put("tvTeamPrice",info.getTeam_price());
		// Only the market price gets the 元 suffix; the team price and count are bound as returned.
		map.put("tvMarketPrice",info.getMarket_price()  + "元");
		map.put("tvNum",info.getNow_number());
		return map;
	}
	
	@Override
	public void beforeComplete(View view, Object obj, SimplesBaseActivity activity, int eventID) {
		// This runs after binding, so the view must already contain tvMarketPrice.
		TextView tv = (TextView) view.findViewById(R.id.tvMarketPrice);
		// Strike-through is added to the paint's existing flags.
		tv.getPaint().setFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}
}
