/*
 * Maps a question shown on a doctor's page to its title, the asker's sex and its date under the
 * keys tvTitle, tvSex and tvDate; the built view is not adjusted afterwards.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.bean.DoctorDetailQuestion;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

public class DoctorDetailQuestionConvertor implements MapConvertor {

	private Map<String, Object> map = null;
	private DoctorDetailQuestion info = null;

	@Override
	public Map<String, Object> object2Map(Object object, SimplesBaseActivity activity, int position, View converView) {
		info = (DoctorDetailQuestion) object;
		map = new HashMap<String, Object>();

		map.put("tvTitle", info.getTitle());
		map.put("tvSex", info.getSex());
		map.put("tvDate", info.getCdate());

		return map;
	}

	@Override
	public void beforeComplete(View view, Object object, SimplesBaseActivity activity, int position) {

	}

}
