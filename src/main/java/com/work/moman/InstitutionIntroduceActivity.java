/*
 * Screen that keeps the "content" extra of its launching intent and closes itself on any click
 * passed to onClick.
 */
package com.work.moman;

import android.content.Intent;
import android.view.View;

import com.lanterel.simples.listener.SimplesBaseOnClickListener;

/**
 * 简介界面
 */
public class InstitutionIntroduceActivity extends BaseActivity implements SimplesBaseOnClickListener.OnClickListener {
	private String content = null;//简介
	
	@Override
	protected void getData(Intent intent) {
		content = intent.getStringExtra("content");
	}

	@Override
	protected void init() {
		
	}

	@Override
	public String onClick(View v) {
		// Every click closes the screen, whichever view was pressed.
		finish();
		return null;
	}

}
