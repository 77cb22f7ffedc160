/*
 * Turns a doctor record into a list row. object2Map fills the data map with text, the thumbnail
 * URL, a Consult click listener and a star count derived from the grade. Once the row view exists,
 * beforeComplete shows or hides the recommended and verified badges for the same object.
 */
package com.work.moman.convertor;

import android.view.View;
import android.widget.ImageView;

import com.work.moman.R;
import com.work.moman.bean.DoctorInfo;
import com.work.moman.tools.MyTools;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;

import java.util.HashMap;
import java.util.Map;

public class DoctorConvertor implements MapConvertor {

	private DoctorInfo info = null;
	private Map<String, Object> map = null;

	private MyTools tools = new MyTools();

	private ImageView iv = null;

	@Override
	public Map<String, Object> object2Map(Object object, SimplesBaseActivity activity, int position, View converView) {
		info = (DoctorInfo) object;
		map = new HashMap<>();

		map.put("tvName", info.getUsername());
		// Company and position are joined with no separator between them.
		map.put("tvCompany", info.getCompany() + info.getPosition());
		map.put("tvSkilled", "擅长：" + info.getSkilled());
		map.put("tvConsultNum", info.getTconsult());
		map.put("tvReviewNum", info.getReplys());

		map.put("ivThumb", info.getThumbUrl());

		map.put("tvConsult", new Consult(info.getUser_id(), info.getUsername()));

		// The grade uses the same tenfold scale as reviews: "38" gives 3 stars, and a non-numeric
		// grade throws.
		int rate = Integer.valueOf(info.getGrade()) / 10;
		tools.addStarMap(activity, map, rate);

		return map;
	}

	@Override
	public void beforeComplete(View view, Object object, SimplesBaseActivity activity, int position) {
		// Each badge is visible only when its flag is exactly "1"; null or any other value hides
		// it. Both states are set explicitly, so a view used earlier for another doctor keeps no
		// stale badge.
		iv = (ImageView) view.findViewById(R.id.ivSuggest);
		info = (DoctorInfo) object;
		if ("1".equals(info.getSuggested())) {
			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.GONE);
		}

		iv = (ImageView) view.findViewById(R.id.ivVerify);
		if ("1".equals(info.getVerify())) {
			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.GONE);
		}
	}

	public class Consult implements SimplesBaseOnClickListener.OnClickListener {

		private String did = null;
		private String doctor = null;

		public Consult(String did, String doctor) {
			this.did = did;
			this.doctor = doctor;
		}

		@Override
		public String onClick(View v) {
			return "consult";
		}

	}
}
