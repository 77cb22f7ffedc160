/*
 * Adapts ExpandableListView group clicks to the hosting activity. The activity implements the
 * nested OnGroupClickListener, and the returned string goes with listResult to a ResultSearcher
 * built on the list.
 */
package com.lanterel.simples.listener;

import android.view.View;
import android.widget.ExpandableListView;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.tools.ResultSearcher;

public class SimplesBaseOnGroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
	private OnGroupClickListener listener = null;
	private SimplesBaseActivity activity = null;
	public SimplesBaseOnGroupClickListener(SimplesBaseActivity activity) {
		this.activity = activity;
		listener = (OnGroupClickListener) activity;
	}

	public interface OnGroupClickListener {
		String onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id);
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		String result = listener.onGroupClick(parent, v, groupPosition, id);	
		ResultSearcher searcher = new ResultSearcher(activity, parent);
		// The result is forwarded unchecked, null included.
		searcher.doResult(activity.listResult, result);
		// Returning false reports the click as unhandled, so ExpandableListView still expands or
		// collapses the group.
		return false;
	}

}
