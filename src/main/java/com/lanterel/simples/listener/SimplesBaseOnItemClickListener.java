/*
 * Adapts AdapterView item clicks to the hosting activity. The activity implements the nested
 * OnItemClickListener, and the returned string goes with listResult to a ResultSearcher.
 */
package com.lanterel.simples.listener;

import android.view.View;
import android.widget.AdapterView;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.tools.ResultSearcher;

public class SimplesBaseOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	private SimplesBaseActivity activity = null;
	private OnItemClickListener listener = null;
	public SimplesBaseOnItemClickListener(SimplesBaseActivity activity) {
		this.activity = activity;
		// A ClassCastException is thrown here if the activity lacks the nested interface.
		listener = (OnItemClickListener) activity;
	}
	public interface OnItemClickListener {
		String onItemClick(AdapterView<?> parent, View view, int position, long id);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {					
			// The searcher is built on the parent AdapterView, not on the clicked row view.
			ResultSearcher searcher = new ResultSearcher(activity, parent);
			searcher.doResult(activity.listResult, listener.onItemClick(parent, view, position, id));
		
	}

}
