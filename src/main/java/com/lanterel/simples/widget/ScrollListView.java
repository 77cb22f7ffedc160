/*
 * Adds to the base list a measure that ignores the parent's height limit and an I_Refresh hook. A
 * RefreshScrollView can call the hook to redraw the rows and to ask how close to the end loading
 * should start.
 */
package com.lanterel.simples.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

/**
 * List shown inside a scroll view: it is measured to the height of all its rows and leaves the
 * scrolling to the scroll view. It takes no focus, so that the scroll view does not scroll down to
 * it when the screen opens.
 */
public class ScrollListView extends ListView
{
	/**
	* refresh callback for RefreshScrollView
	*/
	public RefreshScrollView.I_Refresh refresh = new RefreshScrollView.I_Refresh() {
		
		// getAdapter() must be a BaseAdapter, or the cast throws.
		@Override
		public void refreshData() {
			((BaseAdapter) getAdapter()).notifyDataSetChanged();
		}
		
		@Override
		public int getRefreshHeight() {
			// The load starts once the visible bottom is within a quarter of this list's height of
			// the content end.
			return getMeasuredHeight()/4;
		}
	};

	public ScrollListView(Context context) {
		super(context);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the XML constructor turns focus off; a list built in code keeps its default focus.
		setFocusable(false);
	}

	/**
	 * Integer.MAX_VALUE >> 2 is the largest size that fits in the 30 size bits of a MeasureSpec;
	 * anything larger would spill into the mode bits.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes ListView measure every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
