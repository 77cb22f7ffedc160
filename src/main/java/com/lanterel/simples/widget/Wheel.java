/*
 * Keeps the scroll state as currentItem plus an offset in px, which doScroll keeps strictly
 * between -itemHeight and itemHeight. Drags go through the GestureDetector straight to doScroll.
 * Flings and justify drive the Scroller, and the Handler steps it every 16 ms; when it stops,
 * justify snaps to the nearest item and, once offset is 0, tells the listeners scrolling has
 * finished.
 */
package com.lanterel.simples.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.lanterel.simples.adapter.WheelAdapter;
import com.lanterel.simples.listener.OnWheelScrollListener;
import com.lanterel.simples.special.SimplesPXChanger;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker drawn as a plain View: the current item sits in the middle between two lines and
 * moves by drag, fling or setCurrentItem.
 */
public class Wheel extends View
{
	private WheelAdapter adapter = null;
	private boolean cyclic = false;
	/**
	 * Rows the measured height holds; onDraw paints one extra row above and below so items sliding
	 * in are not cut off.
	 */
	private int visibleItems = 5;
	/**
	 * Every px move is divided by this, so it must stay above 0; setTextSizeFromSp sets it in the
	 * constructor.
	 */
	private int itemHeight = 0;
	private int currentItem = 0;
	// px the items are moved up from the current item's place
	private int offset = 0;
	/**
	 * Scroller or drag position already applied, so each step passes on only the change since the
	 * last one.
	 */
	private int lastY = 0;
	/**
	 * True between onScrollingStarted and onScrollingFinished, so each is sent once per gesture.
	 */
	private boolean scrolling = false;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Scroller scroller = null;
	private GestureDetector detector = null;
	private List<OnWheelScrollListener> listScroll = new ArrayList<OnWheelScrollListener>();

	public Wheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, gesture);
		paint.setTextAlign(Paint.Align.CENTER);
		setTextSizeFromSp(14);
	}

	public void setAdapter(WheelAdapter adapter)
	{
		this.adapter = adapter;
		reshow();
	}

	public void setCyclic(boolean cyclic)
	{
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count)
	{
		visibleItems = count;
		requestLayout();
	}

	public void setTextSizeFromSp(int size)
	{
		paint.setTextSize(new SimplesPXChanger().getRawSize(getContext(), TypedValue.COMPLEX_UNIT_SP, size));
		// Each row is twice the text size: 14 sp at scaled density 2 gives 28 px text and 56 px
		// rows.
		itemHeight = (int) (paint.getTextSize() * 2);
		requestLayout();
	}

	public void addScrollingListener(OnWheelScrollListener listener)
	{
		listScroll.add(listener);
	}

	public int getCurrentItem()
	{
		// Also in range when the list shrank and reshow has not run yet.
		return Math.max(0, Math.min(currentItem, getItemsCount() - 1));
	}

	/**
	 * Starts from item 0 and scrolls index rows, so the range rules of dragging apply: index 8 on
	 * 5 items stops at 4, or wraps to 3 when cyclic. No scroll listener is told.
	 */
	public void setCurrentItem(int index)
	{
		scroller.forceFinished(true);
		offset = 0;
		currentItem = 0;
		doScroll(index * itemHeight);
	}

	/**
	 * Re-reads the adapter's list after it was refilled and goes back to the first item.
	 */
	public void reshow()
	{
		// A fling still running is stopped, so the pending Handler step finds the Scroller
		// finished and cannot move the wheel on the new list.
		scroller.forceFinished(true);
		currentItem = 0;
		offset = 0;
		// Layout runs again because the measured width depends on the widest item.
		requestLayout();
		invalidate();
	}

	private int getItemsCount()
	{
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/**
	 * Moves the items up by delta px. A cyclic wheel wraps; any other stops at its first and last
	 * item.
	 */
	private void doScroll(int delta)
	{
		int count = getItemsCount();
		offset += delta;
		// E.g. itemHeight 40, currentItem 2, offset 10 and delta 75: offset 85 gives pos 4 and
		// offset 5. Java division truncates toward zero, so a negative offset keeps its sign.
		int pos = currentItem + offset / itemHeight;
		offset %= itemHeight;
		// Wrapping also handles negatives: -1 on 5 items gives 4. The offset is kept, so a cyclic
		// wheel moves on smoothly.
		if (cyclic && count > 0)
			pos = (pos % count + count) % count;
		else if (pos < 0 || (pos == 0 && offset < 0))
		{
			// Before the first item, or between it and the place above it: pin to the top with no
			// offset.
			pos = 0;
			offset = 0;
		}
		else if (pos > count - 1 || (pos == count - 1 && offset > 0))
		{
			// max keeps pos at 0 when the list is empty, where count - 1 would be -1.
			pos = Math.max(count - 1, 0);
			offset = 0;
		}
		currentItem = pos;
		invalidate();
	}

	/**
	 * Settles on the nearest item, or ends the scrolling when already there.
	 */
	private void justify()
	{
		// Offset 0 means settled, so the scroll ends here whether it came from a drag, a fling or
		// a snap.
		if (offset == 0)
		{
			if (scrolling)
			{
				scrolling = false;
				for (OnWheelScrollListener l : listScroll)
					l.onScrollingFinished(this);
			}
			return;
		}
		int d = -offset;
		// Snaps to the nearer item: with itemHeight 40, offset 25 moves 15 on to the next item,
		// offset 15 moves 15 back, and offset -25 moves 15 more to the previous one.
		if (offset > itemHeight / 2)
			d = itemHeight - offset;
		else if (offset < -itemHeight / 2)
			d = -itemHeight - offset;
		// The Scroller starts from 0, so lastY is reset to measure steps from there; when the snap
		// ends, the Handler calls justify again and now finds offset 0.
		lastY = 0;
		scroller.startScroll(0, 0, 0, d, 200);
		handler.sendEmptyMessage(0);
	}

	private void startScrolling()
	{
		if (!scrolling)
		{
			scrolling = true;
			for (OnWheelScrollListener l : listScroll)
				l.onScrollingStarted(this);
		}
	}

	/**
	 * Animation step of a fling or justify, about 60 times a second.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Applies only the change since the last step; once the Scroller has stopped, justify
			// either snaps or ends the scroll.
			if (scroller.computeScrollOffset())
			{
				doScroll(scroller.getCurrY() - lastY);
				lastY = scroller.getCurrY();
			}
			if (scroller.isFinished())
				justify();
			else
				sendEmptyMessageDelayed(0, 16);
		}
	};

	private GestureDetector.SimpleOnGestureListener gesture = new GestureDetector.SimpleOnGestureListener()
	{
		@Override
		public boolean onDown(MotionEvent e)
		{
			// A new touch stops a running fling or snap, and removing the queued steps keeps the
			// old animation from moving the wheel again.
			scroller.forceFinished(true);
			handler.removeMessages(0);
			lastY = 0;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			startScrolling();
			// Measured from the down point, so no rounding adds up.
			int y = Math.round(e1.getY() - e2.getY());
			doScroll(y - lastY);
			lastY = y;
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			startScrolling();
			lastY = 0;
			// An upward swipe has a negative velocityY, so negating it moves the items up toward
			// later items. The very wide bounds let the Scroller run freely, and doScroll does the
			// stopping at the ends.
			scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			handler.sendEmptyMessage(0);
			return true;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// An up that ends a drag without a fling settles on the nearest item.
		if (!detector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP)
			justify();
		// Always true, so this view keeps receiving the whole gesture.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = 0;
		for (int i = 0; i < getItemsCount(); i++)
			width = Math.max(width, (int) paint.measureText(String.valueOf(adapter.getItem(i))));
		// Width is the widest item text plus one itemHeight of margin plus padding, and height is
		// visibleItems rows plus padding; resolveSize then fits both to the parent's spec. For
		// example, 5 rows of 56 px want 280 px.
		setMeasuredDimension(resolveSize(width + itemHeight + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int count = getItemsCount();
		int center = getHeight() / 2;
		paint.setColor(0xFFCCCCCC);
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, paint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
		// Baseline that centres text on the middle: ascent is negative, so subtracting half of
		// ascent plus descent moves it down, and subtracting offset shifts every row up as the
		// wheel scrolls.
		float base = center - (paint.ascent() + paint.descent()) / 2 - offset;
		// Runs from -(visibleItems/2 + 1) to visibleItems/2 + 1, so -3 to 3 for 5 rows, which also
		// draws the rows cut off at the edges.
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++)
		{
			int index = currentItem + i;
			if (cyclic && count > 0)
				index = (index % count + count) % count;
			// On a wheel that is not cyclic, the rows past either end stay blank.
			if (index < 0 || index >= count)
				continue;
			// The current item is dark, the others grey.
			paint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
			canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2, base + i * itemHeight, paint);
		}
	}
}
