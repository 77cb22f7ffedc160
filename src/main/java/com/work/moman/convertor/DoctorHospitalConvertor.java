/*
 * Maps a hospital entry to a one-field row whose "tv" view shows the hospital name. beforeComplete
 * leaves the built view untouched.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.bean.DoctorHospitalInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

public class DoctorHospitalConvertor implements MapConvertor {

	private DoctorHospitalInfo info = null;
	private Map<String, Object> map = null;

	@Override
	public Map<String, Object> object2Map(Object object, SimplesBaseActivity activity, int position, View converView) {
		info = (DoctorHospitalInfo) object;
		map = new HashMap<String, Object>();
		map.put("tv", info.getName());
		return map;
	}

	@Override
	public void beforeComplete(View view, Object object, SimplesBaseActivity activity, int position) {

	}

}
