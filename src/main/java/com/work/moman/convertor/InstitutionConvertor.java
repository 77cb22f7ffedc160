/*
 * Maps an institution record to a row with thumbnail, name, address, phone and star rating, and
 * attaches a single shared consult listener that opens a call dialog. beforeComplete then shows or
 * hides the discount and recommended badges on the built view. The listener reads the activity
 * stored by the latest object2Map call, so a row must have been mapped before a tap.
 */
package com.work.moman.convertor;

import android.content.DialogInterface;
import android.view.View;

import cn.fiker.lib.iphoneDialog.iphoneDialogBuilder;

import com.work.moman.R;
import com.work.moman.bean.InstitutionInfo;
import com.work.moman.tools.MyTools;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.special.SimplesTelGetter;

import java.util.HashMap;
import java.util.Map;

public class InstitutionConvertor implements MapConvertor {

	private SimplesBaseActivity activity = null;

	private InstitutionInfo info = null;
	private Map<String, Object> map = null;

	private MyTools tools = new MyTools();

	@Override
	public Map<String, Object> object2Map(Object object, SimplesBaseActivity activity, int position, View converView) {
		this.activity = activity;
		info = (InstitutionInfo) object;
		map = new HashMap<>();

		map.put("ivThumb", info.getThumb());
		map.put("tvName", info.getName());
		map.put("tvAddress", info.getAddress());
		map.put("tvTel", info.getTel());

		// Integer division turns a grade of "47" into 4 stars; a null or non-numeric grade throws
		// NumberFormatException.
		int rate = Integer.valueOf(info.getGrade()) / 10;

		tools.addStarMap(activity, map, rate);

		map.put("llConsult", consult);

		return map;
	}

	/**
	 * One listener instance serves every row, since neither the dialog text nor the dialled number
	 * depends on the item.
	 */
	private SimplesBaseOnClickListener.OnClickListener consult = new SimplesBaseOnClickListener.OnClickListener() {

		@Override
		public String onClick(View v) {

			iphoneDialogBuilder builder = new iphoneDialogBuilder(activity);
			builder.setTitle("免费拨打美丽热线");
			builder.setMessage("4001234567");
			// The positive slot carries the dismiss label and no listener. Only the negative
			// slot's listener places the call through SimplesTelGetter.
			builder.setPositiveButton("取消", null);
			builder.setNegativeButton("呼叫",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							new SimplesTelGetter(activity).open("4001234567");
						}
					});
			builder.create().show();

			return null;
		}
	};

	@Override
	public void beforeComplete(View view, Object object, SimplesBaseActivity activity, int position) {
		info = (InstitutionInfo) object;

		// Only the exact string "1" shows a badge. Both states are set, so a view reused for
		// another item keeps no stale badge.
		if (!"1".equals(info.getYouhui())) {
			view.findViewById(R.id.ivCheap).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.ivCheap).setVisibility(View.VISIBLE);
		}

		if (!"1".equals(info.getSuggested())) {
			view.findViewById(R.id.ivSuggest).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.ivSuggest).setVisibility(View.VISIBLE);
		}
	}

}
