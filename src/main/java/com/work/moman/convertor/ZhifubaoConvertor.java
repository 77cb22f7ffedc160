/*
 * Maps one entry in the payment-account list to its card number under the key tv.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.bean.ZhifubaoInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝列表适配器
 */
public class ZhifubaoConvertor implements MapConvertor {
	//数据JOSN
	private ZhifubaoInfo info = null;
	//数据化后的JOSN数据集合
	private Map<String, Object> map = null;

	@Override
	public Map<String, Object> object2Map(Object obj, SimplesBaseActivity activity, int eventID, View viewSource) {
		// The item must be a ZhifubaoInfo; beforeComplete does nothing.
		info = (ZhifubaoInfo) obj;
		map = new HashMap<String, Object>();
		map.put("tv",info.getCard_num());
		return map;
	}
	
	@Override
	public void beforeComplete(View view, Object obj, SimplesBaseActivity activity, int eventID) {
	}
}
