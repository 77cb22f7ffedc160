/*
 * Adapts ExpandableListView child clicks to the hosting activity. The activity implements the
 * nested OnChildClickListener and returns a string. A non-null string goes, with the activity's
 * listResult, to a ResultSearcher built on the clicked list.
 */
package com.lanterel.simples.listener;

import android.view.View;
import android.widget.ExpandableListView;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.tools.ResultSearcher;

public class SimplesBaseOnChildClickListener implements android.widget.ExpandableListView.OnChildClickListener {
	private OnChildClickListener listener = null;
	private SimplesBaseActivity activity = null;
	public SimplesBaseOnChildClickListener(SimplesBaseActivity activity) {
		this.activity = activity;
		// The cast throws ClassCastException here, at construction, if the activity does not
		// implement the nested interface.
		listener = (OnChildClickListener) activity;
	}
	public interface OnChildClickListener {
		String onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id);
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		String result = listener.onChildClick(parent, v, groupPosition, childPosition, id);
		// A null result skips the searcher entirely, whereas the click, group and item adapters
		// pass null on to doResult.
		if (result != null) {
			ResultSearcher searcher = new ResultSearcher(activity, parent);
			searcher.doResult(activity.listResult, result);
		}
		// Returning false leaves the click unconsumed.
		return false;
	}

}
