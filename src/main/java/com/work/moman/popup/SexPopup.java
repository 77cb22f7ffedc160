/*
 * Shows a single wheel with two sex labels for CenterDetailActivity. OK writes the matching code
 * into the activity's info and the label into tvSex, and Cancel only dismisses the popup.
 */
package com.work.moman.popup;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.work.moman.CenterDetailActivity;
import com.work.moman.R;
import com.lanterel.simples.adapter.SimplesBaseWheelAdapter;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.PopupWindowCreator;
import com.lanterel.simples.widget.Wheel;

import java.util.ArrayList;
import java.util.List;

public class SexPopup implements PopupWindowCreator {
	
	/**
	 * Wheel entries in display order; getCurrentItem's index points straight into this list.
	 */
	private List<String> listSex = new ArrayList<String>();
	private Wheel wh = null;
	private PopupWindow pop = null;
	private CenterDetailActivity activity = null;

	@Override
	public void onCreate(SimplesBaseActivity _activity, View view,
			final PopupWindow _pop) {
		activity = (CenterDetailActivity) _activity;
		pop = _pop;
		
		// The list is filled here, so it stays empty until the popup is created.
		listSex.add("男");
		listSex.add("女");
		
		wh = (Wheel) view.findViewById(R.id.wh1);
		wh.setAdapter(new SimplesBaseWheelAdapter(listSex));
		wh.setTextSizeFromSp(14);
		
		view.findViewById(R.id.tvOK).setOnClickListener(ok);
		view.findViewById(R.id.tvCancel).setOnClickListener(cancel);
		
	}
	
	private OnClickListener cancel = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			pop.dismiss();
		}
	};
	
	private OnClickListener ok = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The label maps to a code: "男" gives "2", and any other entry, here only "女", gives
			// "1". tvSex shows the label itself.
			String content = listSex.get(wh.getCurrentItem());
			if (content.equals("男")) {
				activity.info.setSex("2");
			} else {
				activity.info.setSex("1");
			}
			TextView tv = (TextView) activity.findViewById(R.id.tvSex);
			tv.setText(content);
			pop.dismiss();
		}
	};

	@Override
	public void onStart(SimplesBaseActivity activity, View view,
			PopupWindow pop) {
		
	}
}
