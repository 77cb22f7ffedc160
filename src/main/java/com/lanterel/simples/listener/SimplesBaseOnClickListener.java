/*
 * Adapts plain view clicks to the hosting activity. The activity implements the nested
 * OnClickListener, and the string it returns is handed with listResult to a ResultSearcher built
 * on the clicked view.
 */
package com.lanterel.simples.listener;

import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.tools.ResultSearcher;

public class SimplesBaseOnClickListener implements android.view.View.OnClickListener {
	private SimplesBaseActivity activity = null;
	private OnClickListener listener = null;
	public SimplesBaseOnClickListener(SimplesBaseActivity activity) {
		this.activity = activity;
		this.listener = (OnClickListener) activity;
	}
	public interface OnClickListener {
		String onClick(View v);
	}
	@Override
	public void onClick(View v) {
		ResultSearcher searcher = new ResultSearcher(activity, v);
		// The result is forwarded even when it is null.
		searcher.doResult(activity.listResult, listener.onClick(v));
	}

}
