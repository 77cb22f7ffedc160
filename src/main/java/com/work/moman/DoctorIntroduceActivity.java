/*
 * Shows a doctor's introduction text taken from the "introduce" extra.
 */
package com.work.moman;

import android.content.Intent;
import android.view.View;

import com.lanterel.simples.listener.SimplesBaseOnClickListener;

public class DoctorIntroduceActivity extends BaseActivity implements SimplesBaseOnClickListener.OnClickListener{
	/**************************** 变量 **************************/
	private String introduce=null;

	@Override
	protected void getData(Intent intent) {
		introduce=intent.getStringExtra("introduce");
	}

	@Override
	protected void init() {
	}

	@Override
	public String onClick(View v) {
		// Every click closes the screen, whichever view was tapped.
		finish();
		return null;
	}

}
