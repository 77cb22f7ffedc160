/*
 * Covers the new-topic screen: choosing categories on the three-wheel popup, filling up to five
 * picture slots, removing a picture, the redirect for a signed-out user, posting, and the question
 * asked on leaving. open() visits home first so the category lists exist. types opens the category
 * popup and waits until the loading covers of the first two wheels are gone. addPicture takes
 * album pictures through pickPicture. The static counter n makes each posted title unique, so the
 * later search finds exactly that post.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

/** NEWT: posting a new topic. */
public class NewTopicActivityTest extends CommunityTest {
	private static int n = 0;

	private NewTopicActivity open() {
		// home() runs first so the wheels have categories to show;
		// newt1_emptyLevelsStopTheirSpinners skips it so that there are none.
		home();
		return start(NewTopicActivity.class);
	}

	private static String selected(NewTopicActivity a) {
		return text(a, R.id.tvSelect);
	}

	/** The category popup, once its first two wheels have their lists. */
	private static View types(NewTopicActivity a) {
		click(a, R.id.llType);
		View pop = popup();
		waitFor("the wheels", () -> pop.findViewById(R.id.ll1).getVisibility() == View.GONE && pop.findViewById(R.id.ll2).getVisibility() == View.GONE);
		return pop;
	}

	/** 添加图片, then a size x size picture from the album. */
	private static void addPicture(NewTopicActivity a, int size) throws IOException {
		pickPicture(a, R.id.ivPicStart, R.id.tvAblum, size, true);
	}

	private static Drawable slot(NewTopicActivity a, int id) {
		return ((ImageView) a.findViewById(id)).getDrawable();
	}

	@Test
	public void newt1_chooseTheCategories() {
		NewTopicActivity a = open();
		View pop = types(a);
		pop.findViewById(R.id.tvOK).performClick();
		assertEquals("热门 双眼皮", selected(a));
		// types joins the chosen levels with commas, while the label joins them with spaces.
		assertEquals("热门,双眼皮", a.types);
		assertNull(popup());
		// A flick runs the first wheel on to its last category; the wheels below follow it.
		View wheel = types(a).findViewById(R.id.wh1);
		long t = SystemClock.uptimeMillis();
		// Each row is {action, ms after t, y}: the finger moves up from y 300 to y 150 in 30 ms, a
		// 150-pixel flick.
		int[][] flick = { { MotionEvent.ACTION_DOWN, 0, 300 }, { MotionEvent.ACTION_MOVE, 10, 250 }, { MotionEvent.ACTION_MOVE, 20, 200 },
				{ MotionEvent.ACTION_UP, 30, 150 } };
		for (int[] e : flick) {
			// x stays at 50; the event times t + e[1] space the events apart so the wheel can
			// compute a velocity from them.
			MotionEvent ev = MotionEvent.obtain(t, t + e[1], e[0], 50, e[2], 0);
			wheel.dispatchTouchEvent(ev);
			ev.recycle();
		}
		// Ten seconds of virtual time let the fling and its settling finish before the lower
		// wheels are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitFor("the lower wheels", () -> pop.findViewById(R.id.ll3).getVisibility() == View.GONE);
		pop.findViewById(R.id.tvOK).performClick();
		assertEquals("身体 胸部 丰胸", selected(a));
		assertEquals("身体,胸部,丰胸", a.types);
		// Cancel leaves both the label and types as they were.
		types(a).findViewById(R.id.tvCancel).performClick();
		assertNull(popup());
		assertEquals("身体 胸部 丰胸", selected(a));
	}

	/** With no categories (home could not load them), then with one that has no subcategories, no wheel keeps its spinner. */
	@Test
	public void newt1_emptyLevelsStopTheirSpinners() {
		// The first pass runs with no categories loaded; the categoryWithoutSubcategories call at
		// its end sets up the second pass, whose label is just that one category.
		for (String shown : new String[] { "", "其他" }) {
			NewTopicActivity a = start(NewTopicActivity.class);
			click(a, R.id.llType);
			View pop = popup();
			int[][] covers = { { R.id.ll1, R.id.pb1 }, { R.id.ll2, R.id.pb2 }, { R.id.ll3, R.id.pb3 } };
			// A wheel counts as done when its cover or its spinner is no longer visible, so the
			// wait ends only when no level is still spinning.
			waitFor("the wheels", () -> Arrays.stream(covers).noneMatch(
					c -> pop.findViewById(c[0]).getVisibility() == View.VISIBLE && pop.findViewById(c[1]).getVisibility() == View.VISIBLE));
			pop.findViewById(R.id.tvOK).performClick();
			assertEquals(shown, selected(a));
			categoryWithoutSubcategories();
		}
	}

	@Test
	public void newt2_picturesFillTheSlotsUpToFive() throws IOException {
		NewTopicActivity a = open();
		int[] slots = { R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5 };
		for (int id : slots) {
			// Slots fill in order from iv1, and each added 40x40 picture shows with an intrinsic
			// width of 40 in the next empty slot.
			assertNull(slot(a, id));
			addPicture(a, 40);
			assertEquals(40, slot(a, id).getIntrinsicWidth());
		}
		// Once all five slots are full, the last remove button shows, and tapping add opens no
		// popup.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ivC5).getVisibility());
		click(a, R.id.ivPicStart);
		assertNull(popup());
	}

	@Test
	public void newt3_removingAPictureShiftsTheNextOnes() throws IOException {
		NewTopicActivity a = open();
		addPicture(a, 40);
		addPicture(a, 60);
		Drawable second = slot(a, R.id.iv2);
		// After two pictures this cache file exists; after the first picture is removed it must be
		// gone, as the files shift down with the slots.
		File last = new File(Environment.getExternalStorageDirectory() + "/cache/A121b3c1e39241a1793f69");
		assertTrue(last.exists());
		click(a, R.id.ivC1);
		assertEquals(second, slot(a, R.id.iv1));
		assertNull(slot(a, R.id.iv2));
		assertEquals(View.GONE, a.findViewById(R.id.ivC2).getVisibility());
		assertFalse(last.exists());
		// bmpCount follows the shift: two pictures minus one removed.
		assertEquals(1, a.bmpCount);
	}

	@Test
	public void newt4_touchingTheTextSignedOutLeadsToRegistering() {
		NewTopicActivity a = open();
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN on the title while signed out is enough to send the user to
		// registration.
		a.findViewById(R.id.edTitle).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		follow(a, RegisterActivity.class);
	}

	@Test
	public void newt5_postTheTopicWithItsPictures() throws Exception {
		NewTopicActivity a = open();
		// Posting while signed out redirects to registration first; the same screen is then reused
		// after signing in.
		click(a, R.id.tvPost);
		follow(a, RegisterActivity.class);
		signIn("meimei", "123456");
		String text = "第一次发帖" + (++n);
		type(a, R.id.edTitle, text);
		types(a).findViewById(R.id.tvOK).performClick();
		addPicture(a, 40);
		addPicture(a, 40);
		click(a, R.id.tvPost);
		assertEquals("新帖发送成功~", message("the answer"));
		press(DialogInterface.BUTTON_NEGATIVE); // 知道了
		assertTrue(a.isFinishing());
		// The unique title finds exactly this post through the search API, and its detail must
		// show both pictures and the categories first offered by the popup, 热门,双眼皮.
		String weibo = call("get", "topic/topicSearch/", "kw", text, "page", "1").getJSONArray("data").getJSONObject(0).getString("weibo_id");
		JSONObject topic = call("get", "topic/view/", "weibo_id", weibo).getJSONObject("data");
		assertEquals(2, topic.getJSONArray("images").length());
		assertEquals("热门,双眼皮", topic.getString("items"));
	}

	@Test
	public void newt5_aPostWithNoStateFailsAfterOneThatPassed() throws Exception {
		NewTopicActivity a = open();
		signIn("meimei", "123456");
		type(a, R.id.edTitle, "第一次发帖" + (++n));
		types(a).findViewById(R.id.tvOK).performClick();
		click(a, R.id.tvPost);
		waitFor("the first answer", () -> "新帖发送成功~".equals(dialog()));
		keysExpire(true); // the user stays and posts again, and the server refuses it
		click(a, R.id.tvPost);
		waitFor("the second answer", () -> "新帖发送失败".equals(dialog()));
	}

	@Test
	public void newt6_leavingAsksFirst() {
		NewTopicActivity a = open();
		click(a, R.id.llBack);
		assertEquals("亲，你还没有提交哦，要离开吗？", message("the question"));
		// The negative button keeps the screen open; the back key then asks the same question, and
		// the positive button leaves.
		press(DialogInterface.BUTTON_NEGATIVE); // 继续
		assertFalse(a.isFinishing());
		a.onBackPressed();
		message("the question");
		press(DialogInterface.BUTTON_POSITIVE); // 离开
		assertTrue(a.isFinishing());
	}
}
