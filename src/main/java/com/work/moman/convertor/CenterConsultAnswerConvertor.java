/*
 * Maps one answer to a consult question onto thumbnail, name, date and content entries, then shows
 * or hides two badge images on the bound row.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.R;
import com.work.moman.bean.CenterConsultAnswer;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.Map;

public class CenterConsultAnswerConvertor implements MapConvertor {
	private CenterConsultAnswer ans = null;
	private Map<String, Object> map = null;

	@Override
	public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int position, View emptyView) {
		map = new HashMap<String, Object>();
		ans = (CenterConsultAnswer) obj;
		map.put("ivThumb", ans.getThumb());
		map.put("tvName", ans.getYname());
		map.put("tvDate", ans.getCdate());
		map.put("tvContent", ans.getContent());
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj,
			SimplesBaseActivity activity, int position) {
		ans = (CenterConsultAnswer) obj;
		// Only verify "1" shows ivVerify; null or any other value hides it.
		if (!"1".equals(ans.getVerify())) {
			view.findViewById(R.id.ivVerify).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.ivVerify).setVisibility(View.VISIBLE);
		}

		// Unlike the verify test, only new_comment "0" hides ivNew, so null or any other value,
		// such as "2", shows it.
		if ("0".equals(ans.getNew_comment())) {
			view.findViewById(R.id.ivNew).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.ivNew).setVisibility(View.VISIBLE);
		}
	}

}
