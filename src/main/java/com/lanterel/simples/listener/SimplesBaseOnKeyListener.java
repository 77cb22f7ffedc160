/*
 * Adapts view key events to the hosting activity. The activity implements the nested
 * OnKeyListener, and its returned string goes with listResult to a ResultSearcher built on the
 * view.
 */
package com.lanterel.simples.listener;

import android.view.KeyEvent;
import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.tools.ResultSearcher;

public class SimplesBaseOnKeyListener implements View.OnKeyListener {
	private SimplesBaseActivity activity = null;
	public SimplesBaseOnKeyListener(SimplesBaseActivity activity) {
		this.activity = activity;
	}
	public interface OnKeyListener {
		String onKey(View v, int keyCode, KeyEvent event);
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The cast happens on every key event rather than in the constructor, so a
		// non-implementing activity fails only when a key arrives.
		String result = ((OnKeyListener)activity).onKey(v, keyCode, event);
		ResultSearcher searcher = new ResultSearcher(activity, v);
		searcher.doResult(activity.listResult, result);
		// Returning false leaves every key event unconsumed.
		return false;
	}

}
