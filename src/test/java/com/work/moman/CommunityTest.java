package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.work.moman.tools.NetConnect;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Helpers of the community screens' tests: rows of lists, the popped bar, gestures, and data made through the API. */
public abstract class CommunityTest extends AppTest {
	/** The popup the screen showed last. */
	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Row pos of a list, bound by its adapter as the list binds it. */
	protected static View row(ListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The list's rows were bound (it has rows). */
	protected static boolean filled(ListView lv) {
		return lv.getAdapter() != null && lv.getAdapter().getCount() > 0;
	}

	/** A finger goes down on v at y and moves to y2 in small steps, as a drag on the screen. */
	protected static void drag(View v, float y, float y2) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 10; i++) {
			MotionEvent ev = MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y + (y2 - y) * i / 10, 0);
			v.dispatchTouchEvent(ev);
			ev.recycle();
		}
		idle();
	}

	/**
	 * Waits until the screen's pool has no work but its `busy` endless tasks and the main thread has nothing left to
	 * do: the pictures of the rows shown have loaded.
	 */
	protected static void settle(SimplesBaseActivity a, int busy) {
		waitFor("the pool", () -> ((ThreadPoolExecutor) a.pool).getActiveCount() <= busy && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/**
	 * Does `action` while the screen's network is slow: what the screen shows meanwhile is drawn before an answer
	 * arrives, as on a phone. (A list's next page is appended on the pool and announced after; drawing the list in
	 * between would meet rows it was not told of.)
	 */
	protected static void slowly(SimplesBaseActivity a, Runnable action) {
		CountDownLatch answer = new CountDownLatch(1);
		a.pool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		a.pool.submit(() -> {
			answer.await();
			return null;
		});
		action.run();
		idle();
		answer.countDown();
	}

	/** The list scrolls to its last row and comes to rest there, once its pictures have loaded. */
	protected static void scrollToEnd(SimplesBaseActivity a, ListView lv) {
		lv.setSelection(lv.getCount() - 1);
		settle(a, 0);
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(lv, "mOnScrollListener");
		slowly(a, () -> l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
	}

	/** The finger lifts off a scroll view (a RefreshScrollView checks then whether to load more). */
	protected static void lift(View sv) {
		long t = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0);
		sv.dispatchTouchEvent(ev);
		ev.recycle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The screen that `from` asked the system for, without starting it. */
	protected static Intent started(Activity from, Class<?> expected) {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Sends a post through the app's API client as the signed-in user, for data a test needs. */
	protected static JSONObject upload(String path, Object... kv) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			map.put((String) kv[i], kv[i + 1]);
		JSONObject[] out = { null };
		NetConnect.getInstance().upload(path, map, s -> {
			try {
				out[0] = new JSONObject(s);
			} catch (JSONException e) {
				throw new AssertionError(s, e);
			}
		});
		return out[0];
	}

	/** Asks the API through the app's client, for data a test needs to know. */
	protected static String net(String path, String... kv) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			map.put(kv[i], kv[i + 1]);
		String[] out = { null };
		NetConnect.getInstance().connect("get", path, map, s -> out[0] = s);
		return out[0];
	}

	/** The home screen loads the categories (MainActivity.listSort) that several community screens read. */
	protected static MainActivity categories() {
		MainActivity home = start(MainActivity.class);
		waitFor("the categories", () -> !MainActivity.listSort.isEmpty());
		return home;
	}
}
