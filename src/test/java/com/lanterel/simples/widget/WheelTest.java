/*
 * Drives a Wheel inside a Robolectric activity through its adapter, its cyclic switch and
 * synthetic touch events. It checks that the current item stays within the list and that the
 * scroll listeners fire once per gesture. setUp fills a shared ten-item list, hands it to the
 * adapter, counts started and finished callbacks, then lays the wheel out so its height is known.
 * The tests later refill that same list in place, which is how a shrink reaches the wheel without
 * a new adapter. Main-looper time only moves when settle advances it, so scroll animations
 * progress only when a test lets them.
 */
package com.lanterel.simples.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lanterel.simples.adapter.SimplesBaseWheelAdapter;
import com.lanterel.simples.listener.OnWheelScrollListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelTest {
	/**
	 * Backing list of the adapter; fill clears and refills it in place, so the wheel sees the new
	 * size through the same adapter.
	 */
	private List<String> list = new ArrayList<String>();
	private Wheel wheel;
	/**
	 * Counts of scrolling-started and scrolling-finished callbacks; each test gets a fresh
	 * instance, so both start at zero.
	 */
	private int started, finished;

	@Before
	public void setUp() {
		fill(10);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		wheel = new Wheel(activity, null);
		wheel.setAdapter(new SimplesBaseWheelAdapter(list));
		wheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(Wheel wheel) {
				started++;
			}

			@Override
			public void onScrollingFinished(Wheel wheel) {
				finished++;
			}
		});
		activity.setContentView(wheel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Running the main looper lets the content view be measured and laid out; the drag test
		// derives the item height from getHeight and would get zero without it.
		settle(0);
	}

	private void fill(int n) {
		list.clear();
		for (int i = 0; i < n; i++)
			list.add("item" + i);
	}

	private void settle(int ms) {
		// Advances the paused main looper's clock by ms and runs the tasks due in that span, which
		// is what moves the wheel's scroll animations forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void touch(int action, long downTime, long at, float y) {
		// The event time is downTime plus at, so all events of one gesture share a down time and
		// their spacing sets the speed the wheel measures; x stays at 50.
		MotionEvent ev = MotionEvent.obtain(downTime, downTime + at, action, 50, y, 0);
		wheel.dispatchTouchEvent(ev);
		ev.recycle();
	}

	@Test
	public void currentItemStaysInRangeAfterTheListShrinks() {
		for (boolean cyclic : new boolean[] { false, true }) {
			fill(10);
			wheel.setCyclic(cyclic);
			wheel.setCurrentItem(8);
			assertEquals(8, wheel.getCurrentItem());
			// The popups refill the same list, then call reshow.
			fill(3);
			// The reading already respects the shorter list before reshow: with three items, item
			// 8 reads as the last index, 2.
			assertEquals(2, wheel.getCurrentItem());
			wheel.reshow();
			assertEquals(0, wheel.getCurrentItem());
			// Past the end: a cyclic wheel wraps, the other stops at the last item.
			wheel.setCurrentItem(4);
			// Asking for 4 of 3 items gives 4 mod 3 = 1 on a cyclic wheel and the clamped last
			// index 2 otherwise.
			assertEquals(cyclic ? 1 : 2, wheel.getCurrentItem());
		}
		wheel.setAdapter(null);
		// With no adapter the current item reads 0, and drawing must not throw.
		assertEquals(0, wheel.getCurrentItem());
		wheel.draw(new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void dragAndFlingMoveTheCurrentItem() {
		// The test treats a fifth of the height as one item: twelve moves of h/5 each total 2.4 h,
		// the 2.4 items of the comment below.
		int h = wheel.getHeight() / 5;
		long t = SystemClock.uptimeMillis();
		// A slow drag up by 2.4 items settles on item 2 once the finger lifts.
		touch(MotionEvent.ACTION_DOWN, t, 0, 300);
		// Moves come 200 ms apart, so the release speed stays low and the wheel only snaps to the
		// nearest item instead of flinging.
		for (int i = 1; i <= 12; i++)
			touch(MotionEvent.ACTION_MOVE, t, i * 200, 300 - i * h / 5f);
		touch(MotionEvent.ACTION_UP, t, 2600, 300 - 12 * h / 5f);
		// One second lets the snap animation end and the finished callback fire before the counts
		// are read.
		settle(1000);
		assertEquals(2, wheel.getCurrentItem());
		assertEquals(1, started);
		assertEquals(1, finished);

		// A fast flick up runs on to the last item and stops there.
		t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, 0, 300);
		// 50 px every 10 ms is fast enough to fling; ten seconds let it run out, and the
		// non-cyclic wheel stops at index 9.
		touch(MotionEvent.ACTION_MOVE, t, 10, 250);
		touch(MotionEvent.ACTION_MOVE, t, 20, 200);
		touch(MotionEvent.ACTION_UP, t, 30, 150);
		settle(10000);
		assertEquals(9, wheel.getCurrentItem());
		assertEquals(2, started);
		assertEquals(2, finished);

		// A flick down on a cyclic wheel wraps past the first item and stays in range.
		wheel.setCyclic(true);
		t = SystemClock.uptimeMillis();
		// The finger moves down 40 px in 20 ms; started is not checked here, only that a third
		// finish came and the wrapped index lies in 0..9.
		touch(MotionEvent.ACTION_DOWN, t, 0, 150);
		touch(MotionEvent.ACTION_MOVE, t, 10, 170);
		touch(MotionEvent.ACTION_UP, t, 20, 190);
		settle(10000);
		assertEquals(3, finished);
		int item = wheel.getCurrentItem();
		assertEquals(true, item >= 0 && item < 10);
	}
}
