/*
 * Exercises the community screen through Robolectric. Every test starts from open(), which enters
 * the screen from home and waits until both the list and the banner gallery have items. The
 * helpers wrap the screen's asynchronous steps: a tab tap shows a loading dialog whose dismissal
 * marks the first page, and a drag past the end appends another page. The last tests check that
 * the pinned-tab watcher ends with the screen.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanterel.simples.widget.Gallery;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** BC: the community. */
public class BeautyComActivityTest extends CommunityTest {
	/** From the home screen's 美丽社区. */
	private BeautyComActivity open() {
		MainActivity home = home();
		click(home, R.id.llBeautyCom);
		BeautyComActivity a = follow(home, BeautyComActivity.class);
		// Both the list and the gallery must be non-empty, so a test that reads either one never
		// sees a half-filled screen.
		waitFor("the community", () -> list(a, R.id.lv).getCount() > 0 && ((Gallery) a.findViewById(R.id.gallery)).getCount() > 0);
		return a;
	}

	/** Taps a tab and waits for its first page. */
	private static void tab(BeautyComActivity a, int id) {
		click(a, id);
		// The dialog is taken right after the tap, so the wait watches this tab's own loading
		// dialog rather than any shown later.
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		waitFor("the tab", () -> !loading.isShowing());
	}

	private static boolean selected(BeautyComActivity a, int id) {
		TextView tv = (TextView) a.findViewById(id);
		// A tab counts as selected only when its background came from beauty_btn_sel and its text
		// is white. The strip has a pinned copy (tvNew1, tvHot1, tvMain1), so bc2 checks both
		// copies.
		return shadowOf(tv.getBackground()).getCreatedFromResId() == R.drawable.beauty_btn_sel && tv.getCurrentTextColor() == Color.WHITE;
	}

	/** Drags the list past its end and waits for the next page. */
	private static void nextPage(BeautyComActivity a) {
		// The 10 matches the first page's row count asserted in bc2, and bc3 then reads row index
		// 10, the first row of the appended page.
		loadsMore(a, list(a, R.id.lv), 10, () -> liftAtTheEnd(a, a.findViewById(R.id.sv), 1)); // the pinned-tab watcher runs for good
	}

	@Test
	public void bc1_bannersHotItemsAndTheBar() {
		BeautyComActivity a = open();
		assertEquals(2, ((Gallery) a.findViewById(R.id.gallery)).getCount());
		ListView lv = list(a, R.id.lv);
		assertEquals(4, lv.getCount());
		View row = row(lv, 0);
		assertEquals("双眼皮", text(row, R.id.tvTitle));
		assertEquals("让眼睛更有神", text(row, R.id.tvDes));
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv1).getVisibility());
		assertEquals("咨询专家", text(popup(), R.id.tv1));
	}

	@Test
	public void bc2_tabsSwitchTheList() {
		BeautyComActivity a = open();
		tab(a, R.id.tvNew);
		assertTrue(selected(a, R.id.tvNew) && selected(a, R.id.tvNew1) && !selected(a, R.id.tvMain));
		ListView lv = list(a, R.id.lv);
		assertEquals(10, lv.getCount());
		assertFalse(text(row(lv, 0), R.id.tvContent).isEmpty());
		tab(a, R.id.tvHot1);
		assertTrue(selected(a, R.id.tvHot) && !selected(a, R.id.tvNew));
		// Under the hot tab, comment counts must not rise down the list: each adjacent pair is
		// compared, so 9, 5, 5 passes while 5, 9 fails.
		for (int i = 1; i < lv.getCount(); i++)
			assertTrue(Integer.parseInt(text(row(lv, i - 1), R.id.tvCommentNum)) >= Integer.parseInt(text(row(lv, i), R.id.tvCommentNum)));
		tab(a, R.id.tvFocus);
		assertEquals(View.VISIBLE, a.findViewById(R.id.llFocus).getVisibility());
		assertEquals(0, lv.getCount()); // signed out: nothing followed
		tab(a, R.id.tvMain1);
		assertEquals(View.GONE, a.findViewById(R.id.llFocus).getVisibility());
		assertEquals("双眼皮", text(row(lv, 0), R.id.tvTitle));
	}

	@Test
	public void bc3_draggingPastTheEndLoadsTheNextPage() {
		BeautyComActivity a = open();
		tab(a, R.id.tvNew);
		nextPage(a);
		// Row 10 is the first row of the second page, so its differing from row 0 shows that a new
		// page was appended rather than page one repeated.
		assertNotEquals(text(row(list(a, R.id.lv), 0), R.id.tvContent), text(row(list(a, R.id.lv), 10), R.id.tvContent));
	}

	@Test
	public void bc4_anItemOpensItsTopics() {
		BeautyComActivity a = open();
		ListView lv = list(a, R.id.lv);
		clickItem(lv, 1);
		BeautyComTopicActivity t = follow(a, BeautyComTopicActivity.class);
		waitFor("the item", () -> "瘦脸".equals(text(t, R.id.tvTitle)));
	}

	@Test
	public void bc5_aTopicOpensItsDetail() {
		BeautyComActivity a = open();
		tab(a, R.id.tvNew);
		firstRowOpensItsTopic(a, list(a, R.id.lv));
	}

	@Test
	public void bc6_bannersOpenTheirTopicOrPage() {
		BeautyComActivity a = open();
		Gallery g = (Gallery) a.findViewById(R.id.gallery);
		clickItem(g, 0); // 双眼皮日记: topic 101
		// A banner with a topic opens the detail screen for that weibo_id; one without a topic
		// starts BannerActivity with its own id, here 4.
		assertEquals("101", follow(a, BeautyComDetailActivity.class).weibo_id);
		clickItem(g, 1); // 社区公约: no topic
		assertEquals("4", started(a, "BannerActivity").getStringExtra("id"));
	}

	@Test
	public void bc7_sortOpensCategories() {
		BeautyComActivity a = open();
		click(a, R.id.llSort);
		started(a, "SortActivity");
	}

	@Test
	public void bc8_focusManagesTagsOnceSignedIn() {
		BeautyComActivity a = open();
		tab(a, R.id.tvFocus);
		click(a, R.id.ivFocus);
		follow(a, RegisterActivity.class);
		signIn("lily", "123456");
		click(a, R.id.ivFocus);
		follow(a, BeautyComFocusActivity.class);
	}

	@Test
	public void bc9_dragsShowAndHideTheBarWhoseEntriesOpenScreens() {
		BeautyComActivity a = open();
		barFollowsDrags(a, a.findViewById(R.id.sv));
		popup().findViewById(R.id.llConsult).performClick();
		started(a, "ConsultActivity");
	}

	@Test
	public void bc10_theTabStripPinsWhenScrolledAway() {
		BeautyComActivity a = open();
		View sv = a.findViewById(R.id.sv), pinned = a.findViewById(R.id.llGroup1);
		// Scrolling ten pixels past the top of the in-place strip llGroup shows the pinned copy
		// llGroup1, and scrolling back to 0 hides it again.
		sv.scrollTo(0, a.findViewById(R.id.llGroup).getTop() + 10);
		waitFor("the pinned tabs", () -> pinned.getVisibility() == View.VISIBLE);
		sv.scrollTo(0, 0);
		waitFor("the tabs back in place", () -> pinned.getVisibility() == View.GONE);
	}

	@Test
	public void bc11_comingBackReloadsTheTab() {
		BeautyComActivity a = open();
		tab(a, R.id.tvNew);
		nextPage(a);
		comeBack(a);
		waitFor("page 1 again", () -> list(a, R.id.lv).getCount() == 10);
		assertTrue(selected(a, R.id.tvNew));
	}

	@Test
	public void bc12_closingEndsThePinnedTabWatcher() {
		BeautyComActivity a = open();
		click(a, R.id.llBack);
		// pool is cast to ThreadPoolExecutor to read its active count; zero means the watcher,
		// which otherwise keeps running, has ended after the back tap.
		waitFor("the watcher to end", () -> ((ThreadPoolExecutor) a.pool).getActiveCount() == 0);
	}

	@Test
	public void bc12_backCloses() {
		BeautyComActivity a = open();
		click(a, R.id.llBack);
		assertTrue(a.isFinishing());
	}
}
