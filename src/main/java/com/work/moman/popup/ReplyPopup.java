/*
 * Fills a two-entry menu shown over BeautyComDetailActivity. The llConsult entry is relabelled
 * with icon15 and "我要回复", and tapping it reveals the activity's reply view and dismisses the
 * popup. The llNewTopic entry opens ConsultActivity with a slide transition.
 */
package com.work.moman.popup;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.work.moman.BeautyComDetailActivity;
import com.work.moman.ConsultActivity;
import com.work.moman.R;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.PopupWindowCreator;

public class ReplyPopup implements PopupWindowCreator {
	
	private BeautyComDetailActivity activity = null;
	private PopupWindow pop = null;

	@Override
	public void onCreate(SimplesBaseActivity _activity, View view,
			PopupWindow _pop) {
		pop = _pop;
		// This creator only works when hosted by a BeautyComDetailActivity; any other host throws
		// ClassCastException here.
		activity = (BeautyComDetailActivity)_activity;
		
		ImageView iv1 = (ImageView) view.findViewById(R.id.iv1);
		iv1.setImageResource(R.drawable.icon15);
		TextView tv1 = (TextView) view.findViewById(R.id.tv1);
		tv1.setText("我要回复");
		
		View ll1 = view.findViewById(R.id.llConsult);
		ll1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The reply view is looked up in the activity, not in the popup's view, because it
				// is part of the page behind the popup.
				activity.findViewById(R.id.reply).setVisibility(View.VISIBLE);
				
				pop.dismiss();
			}
		});
		
		view.findViewById(R.id.llNewTopic).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent next = new Intent(activity, ConsultActivity.class);
				activity.startActivity(next);
				// overridePendingTransition has to follow startActivity directly to apply to that
				// launch.
				activity.overridePendingTransition(R.anim.in_to_right, R.anim.out_to_left);
			}
		});
	}

	@Override
	public void onStart(SimplesBaseActivity activity, View view,
			PopupWindow pop) {
	}
}
