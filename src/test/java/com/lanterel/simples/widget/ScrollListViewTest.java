/*
 * Exercises load-more on scroll, with a ScrollListView inside a RefreshScrollView and with
 * SimplesBaseOnDownRefreshListener on a plain ListView. Each must start one load when the user
 * stops at the end, run HostActivity's callbacks around it, and start again after a load that
 * threw. The tests also check that adapters still make a view for a row their convertor cannot
 * handle, and that an InnerScrollView scrolls only to its own end. HostActivity's before and after
 * counters show how many loads started and ended.
 */
package com.lanterel.simples.widget;

import static com.work.moman.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanterel.simples.HostActivity;
import com.lanterel.simples.adapter.SimplesBaseExpAdapter;
import com.lanterel.simples.adapter.SimplesBaseSuperAdapter;
import com.lanterel.simples.listener.SimplesBaseOnDownRefreshListener;
import com.work.moman.bean.SortFormatInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollListViewTest {

	private void lift(RefreshScrollView sv) {
		long t = SystemClock.uptimeMillis();
		// An ACTION_UP alone is the lift. The 100 ms of looper time that follows lets any delayed
		// check of the scroll position run.
		MotionEvent ev = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0);
		sv.dispatchTouchEvent(ev);
		ev.recycle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The rows in a ScrollListView inside a RefreshScrollView, wired as ListViewParser wires ondownrefresh with scrollview_id. */
	private static RefreshScrollView scroller(HostActivity host, List<String> list) {
		RefreshScrollView sv = new RefreshScrollView(host);
		ScrollListView lv = new ScrollListView(host);
		// The adapter wraps the live list, so rows that onDown appends appear once the adapter
		// refreshes.
		lv.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, list));
		sv.addView(lv);
		host.setContentView(sv);
		sv.setOnDownRefreshListener(lv.refresh, host);
		shadowOf(Looper.getMainLooper()).idle();
		return sv;
	}

	@Test
	public void liftingNearTheEndLoadsMoreRows() throws Exception {
		final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		final List<String> list = new ArrayList<String>();
		for (int i = 0; i < 20; i++)
			list.add("row" + i);
		host.onDown = new Runnable() {
			@Override
			public void run() {
				for (int i = 20; i < 40; i++)
					list.add("row" + i);
			}
		};
		RefreshScrollView sv = scroller(host, list);
		ScrollListView lv = (ScrollListView) sv.getChildAt(0);
		// Measured to all its rows, so the scroll view does the scrolling.
		assertEquals(20, lv.getChildCount());

		// A lift at the top, far from the last row, must not start a load.
		lift(sv);
		assertEquals(0, host.before);

		// Scrolling by the list's full height puts the view at its bottom, so the next lift starts
		// exactly one load.
		sv.scrollTo(0, lv.getHeight());
		lift(sv);
		assertEquals(1, host.before);
		waitFor("the load to end", () -> host.after > 0);
		assertEquals(1, host.after);
		// onDown appended rows 20 to 39, and the list must re-measure to show all 40.
		assertEquals(40, lv.getChildCount());
	}

	@Test
	public void twoIdleStopsAtTheEndBeforeTheLoadStartsLoadOnceAndAFailedOneLetsTheNextStart() throws Exception {
		final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		final CountDownLatch busy = new CountDownLatch(1);
		host.pool = Executors.newSingleThreadExecutor();
		// Returning null makes the lambda a Callable, which may throw the InterruptedException
		// from await. Until the latch opens, this task holds the only thread, so the load queued
		// behind it cannot start.
		host.pool.submit(() -> { busy.await(); return null; }); // the pooled load waits its turn
		host.onDown = () -> {};
		ListView lv = new ListView(host);
		lv.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, Arrays.asList("row")));
		host.setContentView(lv);
		shadowOf(Looper.getMainLooper()).idle();
		SimplesBaseOnDownRefreshListener l = new SimplesBaseOnDownRefreshListener(host);
		l.onScrollStateChanged(lv, OnScrollListener.SCROLL_STATE_IDLE);
		// This second idle arrives while the first load is still queued, and the counts below show
		// it must not queue another.
		l.onScrollStateChanged(lv, OnScrollListener.SCROLL_STATE_IDLE);
		busy.countDown();
		waitFor("the load to end", () -> host.after >= host.before);
		assertEquals(1, host.before);
		assertEquals(1, host.after);
		host.onDown = () -> {
			throw new RuntimeException("no network");
		};
		// This load throws, yet afterRefresh must still run so the wait can end; the idle after it
		// then starts a third load.
		l.onScrollStateChanged(lv, OnScrollListener.SCROLL_STATE_IDLE);
		waitFor("the load to end", () -> host.after >= host.before);
		l.onScrollStateChanged(lv, OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("a failed load lets the next one start", 3, host.before);
		host.pool.shutdown();
	}

	@Test
	public void aRowThatFailsToConvertStillGetsItsOwnView() throws Exception {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		// AddressConvertor cannot choose a layout for a null row.
		SimplesBaseSuperAdapter rows = new SimplesBaseSuperAdapter(host, new ListView(host), Arrays.asList("热门", null), -1,
				"com.work.moman.convertor.AddressConvertor", "activity_address_list_1", "activity_address_list_2", null);
		// Row 1 is null; getView must still return a view for it, and one not shared with row 0.
		View first = rows.getView(0, null, null);
		View second = rows.getView(1, null, null);
		assertNotNull(second);
		assertNotSame(first, second);
		SortFormatInfo group = new SortFormatInfo();
		group.setListSort(Arrays.asList(new SortFormatInfo(), null));
		// listSort names the group property that holds the children; child 1 is null and must
		// still get a view.
		SimplesBaseExpAdapter exp = new SimplesBaseExpAdapter(host, new ExpandableListView(host), Arrays.asList(group), "listSort",
				"activity_beauty_com_focus_list_p", "activity_beauty_com_focus_list_c", "com.work.moman.convertor.SortFormatConvertor", null);
		assertNotNull(exp.getChildView(0, 1, true, null, null));
	}

	@Test
	public void failedLoadLetsTheNextOneStart() throws Exception {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 20; i++)
			list.add("row" + i);
		host.onDown = () -> {
			throw new RuntimeException("no network");
		};
		RefreshScrollView sv = scroller(host, list);
		sv.scrollTo(0, sv.getChildAt(0).getHeight());
		lift(sv);
		waitFor("the load to end", () -> host.after > 0);
		assertEquals(1, host.after);
		// The failed load added no rows, so the view is still at the end and this lift must start
		// a second load.
		lift(sv);
		assertEquals(2, host.before);
	}

	@Test
	public void innerScrollGoesToItsOwnEnd() {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		OuterScrollView outer = new OuterScrollView(host);
		InnerScrollView inner = new InnerScrollView(host);
		View tall = new View(host);
		tall.setMinimumHeight(1000);
		inner.addView(tall);
		LinearLayout content = new LinearLayout(host);
		content.setOrientation(LinearLayout.VERTICAL);
		// The inner view is 300 px tall over a 1000 px child, so its furthest scroll is 1000 - 300
		// = 700.
		content.addView(inner, new LinearLayout.LayoutParams(-1, 300));
		content.addView(new View(host), new LinearLayout.LayoutParams(-1, 600));
		outer.addView(content);
		host.setContentView(outer);
		outer.innerScroll = inner;
		outer.setScrollable(() -> true);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 10; i++) { // a finger moves up 1000 px
			// Eleven moves go from y 1100 down to 100 in 100 px steps, 10 ms apart. The inner view
			// must stop at its own limit even though the finger travelled 1000 px.
			MotionEvent ev = MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, 1100 - i * 100, 0);
			outer.onTouchEvent(ev);
			ev.recycle();
		}
		assertEquals(1000 - 300, inner.getScrollY());
	}
}
