/*
 * Shows a doctor's skill description, taken from the "skill" extra.
 */
package com.work.moman;

import android.content.Intent;
import android.view.View;

import com.lanterel.simples.listener.SimplesBaseOnClickListener;

public class DoctorSkillActivity extends BaseActivity implements SimplesBaseOnClickListener.OnClickListener{
	/**************************** 变量 **************************/
	private String skill=null;

	@Override
	protected void getData(Intent intent) {
		skill=intent.getStringExtra("skill");
	}

	@Override
	protected void init() {
	}

	@Override
	public String onClick(View v) {
		// Only the back view closes the screen; other clicks do nothing.
		if(v.getId()==R.id.llBack){
			finish();
		}
		return null;
	}

}
