/*
 * Lets one AbsListView scroll slot feed several OnScrollListener instances. Each event is passed
 * to every listener, in the order they were given.
 */
package com.lanterel.simples.listener;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class SimplesBaseOnScrollListener implements OnScrollListener {
	private List<OnScrollListener> listListener = null;
	public SimplesBaseOnScrollListener(List<OnScrollListener> listener) {
		// Copying into a new list means later changes to the caller's list do not change who gets
		// events.
		listListener = new ArrayList<OnScrollListener>();
		for (OnScrollListener l : listener) {
			listListener.add(l);
		}
	}

	/**
	 * Calling this with no arguments gives an empty list, so scroll events are silently dropped.
	 */
	public SimplesBaseOnScrollListener(OnScrollListener... listener) {
		listListener = new ArrayList<OnScrollListener>();
		for (OnScrollListener l : listener) {
			listListener.add(l);
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Listeners run sequentially, so an exception in one stops the rest from seeing that
		// event.
		for (OnScrollListener listener : listListener) {
			listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		for (OnScrollListener listener : listListener) {
			listener.onScrollStateChanged(view, scrollState);
		}
	}

	

}
