package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.work.moman.tools.NetConnect;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers of the community screens' tests: rows of lists, gestures, pictures, dialogs, and data made through the API. */
public abstract class CommunityTest extends AppTest {
	/** The home screen, once it has loaded the categories (MainActivity.listSort) that community screens read. */
	protected static MainActivity categories() {
		MainActivity home = start(MainActivity.class);
		waitFor("the categories", () -> !MainActivity.listSort.isEmpty());
		return home;
	}

	/** Row pos of a list, bound by its adapter as the list binds it. */
	protected static View row(ListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The list has rows. */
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
	 * The list scrolls to its last row and comes to rest there, once the pictures of its rows have loaded (they come
	 * from elsewhere than NetConnect, so a picture arriving while the next page is appended would lay the list out).
	 */
	protected static void scrollToEnd(SimplesBaseActivity a, ListView lv) {
		lv.setSelection(lv.getCount() - 1);
		settle(a, 0);
		scrollToEnd(lv);
	}

	/** The finger lifts off a scroll view at its end, once the pictures have loaded (the screen has `busy` endless tasks). */
	protected static void liftAtTheEnd(SimplesBaseActivity a, View sv, int busy) {
		sv.scrollTo(0, 100000);
		settle(a, busy);
		act(() -> {
			long t = SystemClock.uptimeMillis();
			MotionEvent ev = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0);
			sv.dispatchTouchEvent(ev);
			ev.recycle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		});
	}

	/** The gesture makes the list (a first page of 10) load the next page, with the loading footer meanwhile. */
	protected static void loadsMore(Activity a, ListView lv, Runnable gesture) {
		assertEquals(10, lv.getCount());
		gesture.run();
		assertEquals(View.VISIBLE, a.findViewById(R.id.loading).getVisibility());
		waitFor("the next page", () -> lv.getCount() > 10);
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
	}

	/** Tapping the list's first topic opens it. */
	protected static void firstRowOpensItsTopic(Activity a, ListView lv) {
		String content = text(row(lv, 0), R.id.tvContent);
		lv.performItemClick(row(lv, 0), 0, 0);
		BeautyComDetailActivity d = follow(a, BeautyComDetailActivity.class);
		waitFor("the topic", () -> content.equals(text(d.findViewById(android.R.id.content), R.id.tvContent)));
	}

	/** Dragging up on v hides the bottom bar and dragging down shows it; its 发起讨论 opens a new topic. */
	protected static void barFollowsDrags(Activity a, View v) {
		drag(v, 300, 200);
		assertNull(popup());
		drag(v, 200, 300);
		popup().findViewById(R.id.llNewTopic).performClick();
		follow(a, NewTopicActivity.class);
	}

	/** The message of the dialog shown last, once one with a message shows. */
	protected static String message(String what) {
		waitFor(what, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& dialog().length() > 0);
		return dialog();
	}

	/** Taps a button of the dialog shown last. */
	protected static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/**
	 * In the picture popup that shows: 从相册选择, a picture from the album, and the system's crop writes a size x size
	 * picture to the file the screen named.
	 */
	protected static void fromAlbum(Activity a, int size) throws IOException {
		popup().findViewById(R.id.tvAblum).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		try (FileOutputStream f = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
	}

	/** Sends a post through the app's API client as the signed-in user, for data a test needs. */
	protected static JSONObject upload(String path, Object... kv) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			map.put((String) kv[i], kv[i + 1]);
		String[] out = { null };
		NetConnect.getInstance().upload(path, map, s -> out[0] = s);
		return json(out[0]);
	}

	/** Asks the API through the app's client, for what a test needs to know. */
	protected static JSONObject get(String path, String... kv) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			map.put(kv[i], kv[i + 1]);
		String[] out = { null };
		NetConnect.getInstance().connect("get", path, map, s -> out[0] = s);
		return json(out[0]);
	}

	private static JSONObject json(String s) {
		try {
			return new JSONObject(s);
		} catch (JSONException e) {
			throw new AssertionError(s, e);
		}
	}
}
