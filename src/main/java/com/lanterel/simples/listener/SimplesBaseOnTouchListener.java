/*
 * Adapts view touch events to the hosting activity. The activity implements the nested
 * OnTouchListener, and its returned string goes with listResult to a ResultSearcher built on the
 * view.
 */
package com.lanterel.simples.listener;

import android.view.MotionEvent;
import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.tools.ResultSearcher;

public class SimplesBaseOnTouchListener implements
		android.view.View.OnTouchListener {
	private OnTouchListener listener = null;
	private SimplesBaseActivity activity = null;

	public interface OnTouchListener {
		String onTouch(View v, MotionEvent event);
	}

	public SimplesBaseOnTouchListener(SimplesBaseActivity activity) {
		this.activity = activity;
		listener = (OnTouchListener) activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		String result = listener.onTouch(v, event);
		// A new ResultSearcher is created for every touch event, including each move event.
		ResultSearcher searcher = new ResultSearcher(activity, v);
		searcher.doResult(activity.listResult, result);
		// Returning false leaves every event to the view's own touch handling.
		return false;
	}

}
