/*
 * Holds the "url" string passed in the starting intent, and closes itself on any click that the
 * base listener routes to onClick.
 */
package com.work.moman;

import android.content.Intent;
import android.view.View;

import com.lanterel.simples.listener.SimplesBaseOnClickListener;

public class PicShowActivity extends BaseActivity implements SimplesBaseOnClickListener.OnClickListener{
	private String url = null;

	@Override
	protected void getData(Intent intent) {
		url = intent.getStringExtra("url");
	}

	@Override
	protected void init() {
		
	}
	@Override
	public String onClick(View v) {
		finish();
		return null;
	}
}
