/*
 * Handles touch for a scroll view nested inside an OuterScrollView. Each event first checks the
 * Scrollable, then on a move compares the finger with the y of the previous event, which is kept
 * in y between events. Nothing is handed back until setParentScrollView has been called.
 */
package com.lanterel.simples.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.lanterel.simples.inter.Scrollable;

/**
 * The inner side of OuterScrollView: it scrolls only while the Scrollable allows it, and at its
 * top or bottom it hands the move back to the outer view.
 */
public class InnerScrollView extends ScrollView {
	private Scrollable able = null;
	private OuterScrollView parent = null;
	private float y = -1;
	public InnerScrollView(Context context) {
		super(context);
	}

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without leave to scroll, the outer view takes the gesture.
		if (able != null && !able.canInnerScroll())
			return false;
		if (ev.getAction() == MotionEvent.ACTION_MOVE && y != -1 && parent != null) {
			// Largest scroll position, the child's height minus this view's height: 1500 - 600 =
			// 900, so a getScrollY() of 900 means the bottom.
			int bottom = getChildAt(0).getMeasuredHeight() - getMeasuredHeight();
			// Pulling down (y growing) at the top, or up at the bottom, cannot scroll this view
			// further, so the outer view is flagged and allowed to intercept again.
			if ((ev.getY() > y && getScrollY() <= 0) || (ev.getY() < y && getScrollY() >= bottom)) {
				parent.bUporDown = true;
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		// Reset on up or cancel, so the first move of the next gesture has no old y to compare
		// with.
		y = (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) ? -1 : ev.getY();
		return super.onTouchEvent(ev);
	}

	public void setParentScrollView(OuterScrollView parent) {
		this.parent = parent;
	}

	public void setScrollable(Scrollable able) {
		this.able = able;
	}
}
