/*
 * Watches every touch before the list handles it. A down at the top records the raw y, moves show
 * the header once the pull passes the threshold, and an up past it starts refresh. bLoading blocks
 * new pulls from refresh() until the Handler's message has run, and a downY of -1 means no pull is
 * being tracked. Touches always go on to the list as well.
 */
package com.lanterel.simples.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.special.SimplesPXChanger;

/**
 * List that refreshes when it is pulled down from its top row: beforeUpRefresh on the UI thread,
 * onUpRefresh on the activity's pool, then the adapter is notified and afterUpRefresh runs on the
 * UI thread again.
 */
public class RefreshListView extends ListView
{
	/**
	 * Pull distance that triggers a refresh, converted to px on every event; 60 dp is 180 px at
	 * density 3.
	 */
	private static final int PULL_DP = 60;
	private OnUpRefreshListener listener = null;
	private View header = null;
	/**
	 * True from refresh() until the Handler finishes; while it is set, touches pass straight to
	 * the list.
	 */
	private boolean bLoading = false;
	private float downY = -1;

	public RefreshListView(Context context) {
		super(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnUpRefreshListener(OnUpRefreshListener listener)
	{
		this.listener = listener;
	}

	/**
	 * The header goes into this list's parent right above the list and shows while pulling and
	 * loading. It is not a list header, so the adapter and its positions stay as they are.
	 */
	public void setHeader(View header)
	{
		this.header = header;
		header.setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) getParent();
		// Inserting at the list's own index pushes the list down one place; getParent() must
		// already be a ViewGroup, so call this after the list is in its layout.
		parent.addView(header, parent.indexOfChild(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (listener != null && !bLoading)
		{
			// Raw y, because showing the header moves the list.
			float pull = ev.getRawY() - downY;
			// enough is false whenever downY is -1, so a pull that began below the top row never
			// shows the header.
			boolean enough = downY != -1 && pull > new SimplesPXChanger().getRawSize(getContext(), TypedValue.COMPLEX_UNIT_DIP, PULL_DP);
			if (ev.getAction() == MotionEvent.ACTION_DOWN)
			{
				// A pull counts only when it starts with the first row at the top.
				boolean top = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
				downY = top ? ev.getRawY() : -1;
			}
			else if (ev.getAction() == MotionEvent.ACTION_MOVE)
			{
				showHeader(enough);
			}
			else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
			{
				downY = -1;
				// A cancel never refreshes, even past the threshold; it only hides the header.
				if (enough && ev.getAction() == MotionEvent.ACTION_UP)
					refresh();
				else
					showHeader(false);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void showHeader(boolean show)
	{
		if (header != null)
			header.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void refresh()
	{
		bLoading = true;
		// Runs on the UI thread before the work goes to the activity's pool, so it can change the
		// header before loading starts.
		listener.beforeUpRefresh(this, header);
		((SimplesBaseActivity) getContext()).pool.submit(runLoading);
	}

	private Runnable runLoading = new Runnable() {
		
		@Override
		public void run() {
			// Runs on a pool thread; the empty message then brings the rest back to the thread
			// that created this list.
			listener.onUpRefresh(RefreshListView.this, header);
			handler.obtainMessage().sendToTarget();
		}
	};

	private Handler handler = new Handler() {
		// getAdapter() must return a BaseAdapter here, or the cast throws.
		public void handleMessage(Message msg) {
			((BaseAdapter) getAdapter()).notifyDataSetChanged();
			listener.afterUpRefresh(RefreshListView.this, header);
			showHeader(false);
			// Cleared last, so no new pull can start while afterUpRefresh is still running.
			bLoading = false;
		}
	};

	public interface OnUpRefreshListener
	{
		void beforeUpRefresh(ListView parent, View refreshView);
		void onUpRefresh(ListView parent, View refreshView);
		void afterUpRefresh(ListView parent, View refreshView);
	}
}
