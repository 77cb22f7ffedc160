/*
 * Turns one cash-back record into a map of row texts, then colors the status texts of the bound
 * row. object2Map picks the status and rebate texts from fan_status, matched only against "0", "1"
 * and "2". beforeComplete colors both texts from the same three codes, so the two methods must
 * agree on them. Any other value leaves both texts out of the map and the colors unchanged.
 */
package com.work.moman.convertor;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.work.moman.R;
import com.work.moman.bean.CenterCashInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

public class CenterCashConvertor implements MapConvertor{
	/**
	 * Overwritten on every call to either method, so it only holds the last row converted or
	 * bound.
	 */
	private CenterCashInfo info=null;
	private Map<String, Object>map=null;
	@Override
	public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int position, View emptyView) {
		info=(CenterCashInfo) obj;
		map=new HashMap<String, Object>();
		map.put("tvDate", info.getConsum_time());
		if("0".equals(info.getFan_status())){
			map.put("tvStatus", "审核中");
			map.put("tvFanli", "审核中");
		}else if("1".equals(info.getFan_status())){
			// Only status "1" shows the real rebate amount; statuses "0" and "2" repeat the status
			// text in tvFanli.
			map.put("tvStatus", "已返现");
			map.put("tvFanli", info.getFanli());
		}else if("2".equals(info.getFan_status())){
			map.put("tvStatus", "已拒绝");
			map.put("tvFanli", "已拒绝");
		}
		map.put("tvConsume", info.getAmount());
		map.put("tvScore", info.getFan_score());
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj,
			SimplesBaseActivity activity, int position) {
		info=(CenterCashInfo) obj;
		TextView tvStatus=(TextView) view.findViewById(R.id.tvStatus);
		TextView tvFanli=(TextView) view.findViewById(R.id.tvFanli);
		
		if("0".equals(info.getFan_status())){
			tvStatus.setTextColor(Color.parseColor("#FF0BA10B"));
			tvFanli.setTextColor(Color.parseColor("#FF0BA10B"));
		}else if("1".equals(info.getFan_status())){
			tvStatus.setTextColor(Color.parseColor("#FFF2497F"));
			tvFanli.setTextColor(Color.parseColor("#FFF2497F"));
		}else if("2".equals(info.getFan_status())){
			tvStatus.setTextColor(Color.parseColor("#FFD60404"));
			tvFanli.setTextColor(Color.parseColor("#FFD60404"));
		}
	}

}
