/*
 * Turns one string item into a single-entry row map under the key "iv". beforeComplete does
 * nothing, so the bound row needs no adjustment afterwards.
 */
package com.work.moman.convertor;

import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

public class AblumBigConvertor implements MapConvertor {

	private Map<String, Object> map = null;
	private String info = null;
	
	@Override
	public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int index, View emptyView) {
		// The cast throws ClassCastException unless each item is a String, and a null item is
		// stored as a null value.
		info = (String)obj;
		map = new HashMap<String, Object>();
		map.put("iv", info);
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj,
			SimplesBaseActivity activity, int index) {
		return;
	}

}
