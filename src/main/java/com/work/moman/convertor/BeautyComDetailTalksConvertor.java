/*
 * Binds one talk in BeautyComDetailActivity. If the activity finds an answer author for the talk's
 * fuid, the row shows that author's picture and name; otherwise it shows the topic's picture.
 * Either way tvUName is the topic's uname. object2Map records the case in doc and bDoctor, and
 * beforeComplete reads them to set the verify icon and the llDoctor block.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.BeautyComDetailActivity;
import com.work.moman.R;
import com.work.moman.bean.BeautyComAnswerInfo;
import com.work.moman.bean.BeautyComDetailTalksInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

public class BeautyComDetailTalksConvertor implements MapConvertor {

	private BeautyComDetailTalksInfo info = null;
	private Map<String, Object> map = null;
	private BeautyComDetailActivity aty = null;
	private BeautyComAnswerInfo doc = null;
	/**
	 * This is set by object2Map and read by beforeComplete, so the two must run in that order for
	 * the same item. Mapping another item in between overwrites it.
	 */
	private boolean bDoctor = false;
	
	@Override
	public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int index, View emptyView) {
		aty = (BeautyComDetailActivity)activity;
		info = (BeautyComDetailTalksInfo)obj;
		map = new HashMap<String, Object>();
		
		doc = aty.getDoctorInfo(info.getFuid());
		if(doc!=null){
			map.put("ivThumb", doc.getThumb());
			map.put("tvName", doc.getUname());
			map.put("tvUName", aty.topic.getUname());
			bDoctor = true;
		}
		else{
			map.put("tvUName", aty.topic.getUname());
			map.put("ivThumb", aty.topic.getThumb());
			bDoctor = false;
		}
		map.put("tvContent", info.getContent());
		map.put("tvTime", info.getcTime());
		
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj,
			SimplesBaseActivity activity, int index) {
		if(bDoctor){
			// Only the author's exact "1" shows the verify icon. In the non-author branch ivVerify
			// is not touched; only llDoctor is hidden.
			if(!"1".equals(doc.getVerify()))
				view.findViewById(R.id.ivVerify).setVisibility(View.GONE);
			else 
				view.findViewById(R.id.ivVerify).setVisibility(View.VISIBLE);
			view.findViewById(R.id.llDoctor).setVisibility(View.VISIBLE);
		}
		else{
			view.findViewById(R.id.llDoctor).setVisibility(View.GONE);
		}
	}

}
