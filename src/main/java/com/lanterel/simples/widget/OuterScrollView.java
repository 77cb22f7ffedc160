/*
 * Shares one vertical drag between this scroll view and the nested innerScroll. While the
 * Scrollable says the inner view can scroll, move events scroll innerScroll by the finger's travel
 * until it reaches its top or bottom, then the drag passes to this view. With no Scrollable, or
 * with bUporDown set, touches get normal ScrollView handling.
 */
package com.lanterel.simples.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.lanterel.simples.inter.Scrollable;

public class OuterScrollView extends ScrollView {
	private Scrollable able = null;
	public InnerScrollView innerScroll = null;
	public boolean bUporDown = false;
	private int height = -1;
	private float y = -1;
	public OuterScrollView(Context context) {
		super(context);
	}

	public OuterScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OuterScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean flag = false;
		if (able != null) {
			if(!able.canInnerScroll() || bUporDown) {
				if(bUporDown)
					bUporDown = false;
				flag = super.onTouchEvent(ev);
			} else {
				if(ev.getAction() == MotionEvent.ACTION_MOVE) {
					if(y == -1) {
						y = ev.getY();
						return false;
					}
					if(height == -1) {
						View first = innerScroll.getChildAt(0);
						// Computed once, from the inner view's first child and height, and used as
						// the inner scroll limit.
						height = first.getMeasuredHeight() - innerScroll.getMeasuredHeight();
					}
					// The finger moving down makes y grow; at the inner top or bottom the drag
					// goes to this view and y is reset, so a later move records a fresh start.
					if(ev.getY() - y > 0) {
						if(innerScroll.getScrollY() <= 0) {
							y = -1;
							flag = super.onTouchEvent(ev);
							return flag;
						}
					} else if (ev.getY() - y < 0) {
						if(innerScroll.getScrollY() >= height) {
							y = -1;
							flag = super.onTouchEvent(ev);
							return flag;
						}
					}
					// Example: y going from 500 to 480 gives scrollBy(0, 20), moving the inner
					// content up 20.
					innerScroll.scrollBy(0, (int)(y - ev.getY()));
					y = ev.getY();
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					y = -1;
				}
			}
		} else {
			flag = super.onTouchEvent(ev);
		}
		return flag;
	}
	
	public void setScrollable(Scrollable able) {
		this.able = able;
	}
}
