/*
 * Helpers for the community screens' tests. One scrolls a view to its end and lifts the finger
 * after the busy pictures settle. One taps a list's first row and checks that the topic page shows
 * the same content. One drags up and down to hide and show the bottom-bar popup, then opens the
 * new-topic screen from it.
 */
package com.work.moman;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.lanterel.simples.base.SimplesBaseActivity;

import java.time.Duration;

/** Helpers of the community screens' tests: gestures on their lists and bars, and the pictures of their rows. */
public abstract class CommunityTest extends AppTest {
	/** The finger lifts off a scroll view at its end, once the pictures have loaded (the screen has `busy` endless tasks). */
	protected static void liftAtTheEnd(SimplesBaseActivity a, View sv, int busy) {
		// A y of 100000 puts the view well past where the finger lifts, so the lift happens at the
		// bottom.
		sv.scrollTo(0, 100000);
		settle(a, busy);
		// The lift comes only after settle, so it sees the end with its pictures loaded.
		act(() -> {
			lift(sv, 10);
			// 100 ms of main-looper time lets the work the lift posts run before act returns.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		});
	}

	/** Tapping the list's first topic opens it. */
	protected static void firstRowOpensItsTopic(Activity a, ListView lv) {
		// The row's content is read before the click, because the detail page must show the same
		// text.
		String content = text(row(lv, 0), R.id.tvContent);
		clickItem(lv, 0);
		BeautyComDetailActivity d = follow(a, BeautyComDetailActivity.class);
		waitFor("the topic", () -> content.equals(text(d, R.id.tvContent)));
	}

	/** Dragging up on v hides the bottom bar and dragging down shows it; its 发起讨论 opens a new topic. */
	protected static void barFollowsDrags(Activity a, View v) {
		drag(v, 300, 200);
		// After the upward drag no popup exists, so llNewTopic can only be reached after the
		// downward drag brings the bar back.
		assertNull(popup());
		drag(v, 200, 300);
		popup().findViewById(R.id.llNewTopic).performClick();
		follow(a, NewTopicActivity.class);
	}
}
