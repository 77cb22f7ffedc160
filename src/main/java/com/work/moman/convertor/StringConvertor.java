/*
 * Binds a bare string to the view key tv, for lists whose items are plain strings.
 */
package com.work.moman.convertor;

import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符串适配器
 */
public class StringConvertor implements MapConvertor {
	//数据字符串
	private String str = null;
	//数据化后的JOSN数据集合
	private Map<String, Object> map = null;

	@Override
	public Map<String, Object> object2Map(Object obj, SimplesBaseActivity activity, int eventID, View viewSource) {
		// A non-String item throws ClassCastException; a null item is stored as a null value under
		// tv.
		str = (String) obj;
		map = new HashMap<String, Object>();
		map.put("tv", str);
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj, SimplesBaseActivity activity, int eventID) {
	}
}
