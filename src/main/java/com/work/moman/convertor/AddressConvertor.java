/*
 * Maps each string item to the key "tv" and chooses one of two layouts for it in getLayoutIndex.
 */
package com.work.moman.convertor;

import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.SuperMapConvertor;

import java.util.HashMap;
import java.util.Map;

public class AddressConvertor implements SuperMapConvertor {

	private Map<String, Object> map = null;
	private String info = null;
	
	@Override
	public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int index, View emptyView) {
		info = (String)obj;
		map = new HashMap<String, Object>();
		map.put("tv", info);
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj,
			SimplesBaseActivity activity, int index) {
		return;
	}

	@Override
	public int getLayoutIndex(Object obj, SimplesBaseActivity activity,
			int userIndex) {
		info = (String)obj;
		// Layout 0 is chosen for the literal "热门" and for any string comparing between "a" and "z"
		// inclusive. For example, "c" and "beijing" give 0, while "A" and "zz" give 1. A null item
		// throws NullPointerException at compareTo.
		if("热门".equals(info)||(info.compareTo("z")<=0&&info.compareTo("a")>=0))
			return 0;
		return 1;
	}

}
