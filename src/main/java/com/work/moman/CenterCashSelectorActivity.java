/*
 * Returns the key "zhifubao" when the Zhifubao row is clicked and null for any other view; init
 * and getData do nothing.
 */
package com.work.moman;

import android.content.Intent;
import android.view.View;

import com.lanterel.simples.listener.SimplesBaseOnClickListener;

public class CenterCashSelectorActivity extends BaseActivity implements
		SimplesBaseOnClickListener.OnClickListener {
	

	@Override
	protected void init() {

	}

	@Override
	protected void getData(Intent intent) {

	}

	@Override
	public String onClick(View v) {
		if (v.getId() == R.id.llZhifubao) {
			return "zhifubao";
		}
		return null;
	}

	
}
