/*
 * Starts a load-more when a ListView comes to rest with its last row visible. beforeRefresh runs
 * on the calling thread and onDownRefresh runs on the activity's pool. A Handler message then
 * refreshes the adapter and calls afterRefresh. The bLoading flag blocks a second load until that
 * message is handled.
 */
package com.lanterel.simples.listener;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lanterel.simples.base.SimplesBaseActivity;

public class SimplesBaseOnDownRefreshListener implements OnScrollListener {
	private SimplesBaseActivity activity = null;
	private OnDownRefreshListener listener = null;
	private ListView lv = null;
	/**
	 * Set before the pool task is submitted and cleared only in the handler, so repeated idle
	 * events at the bottom start one load at a time.
	 */
	private boolean bLoading = false;
	public SimplesBaseOnDownRefreshListener(SimplesBaseActivity activity) {
		this.activity = activity;
		listener = (OnDownRefreshListener) activity;
	}
	public interface OnDownRefreshListener {
		void beforeRefresh();
		void onDownRefresh();
		void afterRefresh();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Kept in a field so the handler can reach the list's adapter after the background
			// load.
			lv = (ListView) view;
			// Only the idle state is checked, so a fling that ends at the last row triggers a
			// load, but passing the last row mid-scroll does not.
			if (lv.getLastVisiblePosition() == (lv.getCount() - 1) && !bLoading) {				
				bLoading = true;
				listener.beforeRefresh();
				activity.pool.submit(runLoading);
			}
		}
	}
	
	/**
	 * The Handler is created during construction with no Looper argument, so it binds to the
	 * constructing thread's Looper; building the listener on the UI thread puts
	 * notifyDataSetChanged and afterRefresh there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
			listener.afterRefresh();
			// Cleared last, after afterRefresh, so a scroll event handled during afterRefresh
			// cannot start an overlapping load.
			bLoading = false;
		}
	};
	
	private Runnable runLoading = new Runnable() {
		
		@Override
		public void run() {
			try {
				listener.onDownRefresh();
			} finally {
				// Also after a failed load, so that the next one can start.
				handler.obtainMessage().sendToTarget();
			}
		}
	};
}
