/*
 * Maps one appointment order to row texts and picks a state label, then sets the state view's
 * background for the same three state codes.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.R;
import com.work.moman.bean.CenterOrderInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

public class CenterOrderConvertor implements MapConvertor {
	private Map<String, Object> map = null;
	private CenterOrderInfo info = null;

	@Override
	public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int position, View emptyView) {
		info = (CenterOrderInfo) obj;
		map = new HashMap<String, Object>();
		map.put("tvName", info.getName());
		map.put("tvAge", info.getAge());
		map.put("tvPhone", info.getPhone());
		// The date text joins yuyueDate, a space and extraDay; a null yuyueDate shows as "null".
		map.put("tvDate", info.getYuyueDate() + " " + info.getExtraDay());
		map.put("tvRemark", info.getRemark());
		map.put("tvSendDate", info.getCdate());
		// Only states "0", "1" and "2" put a tvState entry; any other value leaves it out of the
		// map.
		if("0".equals(info.getState())){
			map.put("tvState", "审核中");
		}else if("1".equals(info.getState())){
			map.put("tvState", "已通过");
		}else if("2".equals(info.getState())){
			map.put("tvState", "未通过");
		}
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj,
			SimplesBaseActivity activity, int position) {
		info = (CenterOrderInfo) obj;
		
		// Unlike object2Map, this calls equals on the state itself, so a null state throws
		// NullPointerException here, and an unknown state leaves the background as it was.
		if(info.getState().equals("1"))
			view.findViewById(R.id.tvState).setBackgroundResource(R.drawable.center_order_btn3);
		else if(info.getState().equals("0"))
			view.findViewById(R.id.tvState).setBackgroundResource(R.drawable.center_order_btn4);
		else if(info.getState().equals("2"))
			view.findViewById(R.id.tvState).setBackgroundResource(R.drawable.center_order_btn5);
			
	}

}
