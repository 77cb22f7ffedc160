/*
 * Click adapter for views inside lists. The OnClickListener is passed in rather than cast from the
 * activity, and the ResultSearcher also receives that listener.
 */
package com.lanterel.simples.listener;

import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.tools.ResultSearcher;

public class SimplesBaseOnListClickListener implements View.OnClickListener {
	private SimplesBaseActivity activity = null;
	private View view = null;
	private SimplesBaseOnClickListener.OnClickListener click = null;
	public SimplesBaseOnListClickListener(SimplesBaseActivity activity, View view, SimplesBaseOnClickListener.OnClickListener click) {
		this.activity = activity;
		this.view = view;
		this.click = click;
	}
	@Override
	public void onClick(View v) {
		// The searcher is built on the view stored at construction, not on the clicked v.
		ResultSearcher searcher = new ResultSearcher(activity, view, click);
		searcher.doResult(activity.listResult, click.onClick(v));
	}

}
