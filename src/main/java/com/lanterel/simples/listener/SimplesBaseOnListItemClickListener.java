/*
 * Item-click adapter for nested lists. It takes an explicit OnItemClickListener and a parent view
 * instead of casting the activity. The ResultSearcher is given that parent and the listener.
 */
package com.lanterel.simples.listener;

import android.view.View;
import android.widget.AdapterView;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.tools.ResultSearcher;

public class SimplesBaseOnListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	private View parent = null;
	private SimplesBaseOnItemClickListener.OnItemClickListener listener = null;
	private SimplesBaseActivity activity = null;
	public SimplesBaseOnListItemClickListener(SimplesBaseActivity activity,
											  View parent,
											  SimplesBaseOnItemClickListener.OnItemClickListener listener) {
		this.parent = parent;
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The listener runs before the searcher is created, so its side effects are visible to
		// doResult.
		String result = listener.onItemClick(adapterView, view, position, id);
		// This uses the stored parent view, not the AdapterView that raised the click.
		ResultSearcher searcher = new ResultSearcher(activity, parent, listener);
		searcher.doResult(activity.listResult, result);
	}

}
