/*
 * Two hooks, onCreate and onStart, each receiving the activity, a View and the PopupWindow;
 * neither returns a value.
 */
package com.lanterel.simples.inter;

import android.view.View;
import android.widget.PopupWindow;

import com.lanterel.simples.base.SimplesBaseActivity;

public interface PopupWindowCreator {

	public void onCreate(SimplesBaseActivity activity, View view, PopupWindow pop);
	
	public void onStart(SimplesBaseActivity activity, View view, PopupWindow pop);
	
}
