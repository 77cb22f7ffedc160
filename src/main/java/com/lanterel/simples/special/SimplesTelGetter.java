/*
 * Places a phone call to a given number and reads the device's own line number, both through the
 * activity.
 */
package com.lanterel.simples.special;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.lanterel.simples.base.SimplesBaseActivity;

/**
 * 拨号
 * 
 */
public class SimplesTelGetter {
	private SimplesBaseActivity activity = null;
	
	public SimplesTelGetter(SimplesBaseActivity activity){
		this.activity = activity;
	}
	
	public void open(String phoneNum){
		// ACTION_CALL dials at once instead of opening the dialer, and needs the CALL_PHONE
		// permission.
		Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNum));
		activity.startActivity(intent);
	}
	
	/**
	 * 自动获取本机号码
	 * @return
	 */
	public String getTelNumber(){
		TelephonyManager tManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number can return null or an empty string when the number is unavailable.
		String phone = tManager.getLine1Number();
		return phone;
	}
}
