package com.lanterel.simples.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.lanterel.simples.HostActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollListViewTest {

	private void lift(RefreshScrollView sv) {
		long t = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0);
		sv.dispatchTouchEvent(ev);
		ev.recycle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
		RefreshScrollView sv = new RefreshScrollView(host);
		ScrollListView lv = new ScrollListView(host);
		lv.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, list));
		sv.addView(lv);
		host.setContentView(sv);
		// As ListViewParser wires ondownrefresh with scrollview_id.
		sv.setOnDownRefreshListener(lv.refresh, host);
		shadowOf(Looper.getMainLooper()).idle();
		// Measured to all its rows, so the scroll view does the scrolling.
		assertEquals(20, lv.getChildCount());

		lift(sv);
		assertEquals(0, host.before);

		sv.scrollTo(0, lv.getHeight());
		lift(sv);
		assertEquals(1, host.before);
		for (int i = 0; i < 500 && host.after == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, host.after);
		assertEquals(40, lv.getChildCount());
	}
}
