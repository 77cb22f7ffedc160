/*
 * Fills a popup with two entries: one opens NewTopicActivity and the other opens ConsultActivity,
 * each with the same slide animation pair. The activity is stored in a field so the click
 * listeners can start activities from it.
 */
package com.work.moman.popup;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.work.moman.ConsultActivity;
import com.work.moman.NewTopicActivity;
import com.work.moman.R;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.PopupWindowCreator;

/**
 * 新建弹窗
 * 
 */
public class NewPopup implements PopupWindowCreator {

	/**
	 * 上下文引用
	 */
	private SimplesBaseActivity activity = null;

	/**
	 * 弹窗初始化
	 */
	@Override
	public void onCreate(SimplesBaseActivity activity, View view,
			PopupWindow pop) {
		this.activity = activity;

		((TextView) view.findViewById(R.id.tv1)).setText("咨询专家");

		// 监听
		// 开启发起讨论
		view.findViewById(R.id.llNewTopic).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// NewPopup.this.activity names the stored field explicitly, because
						// onCreate's parameter has the same name.
						Intent intent = new Intent(NewPopup.this.activity,
								NewTopicActivity.class);
						NewPopup.this.activity.startActivity(intent);
						// overridePendingTransition comes right after startActivity so the
						// animation applies to that launch.
						NewPopup.this.activity.overridePendingTransition(
								R.anim.in_to_right, R.anim.out_to_left);
					}
				});
		// 开启咨询专家
		view.findViewById(R.id.llConsult).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(NewPopup.this.activity,
								ConsultActivity.class);
						NewPopup.this.activity.startActivity(intent);
						NewPopup.this.activity.overridePendingTransition(
								R.anim.in_to_right, R.anim.out_to_left);
					}
				});
	}

	@Override
	public void onStart(SimplesBaseActivity activity, View view,
			PopupWindow pop) {

	}
}
