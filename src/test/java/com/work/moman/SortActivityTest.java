/*
 * Robolectric tests of the categories screen. lvMain holds the four categories and lvList shows
 * the rows of the chosen one: the hot items three to a row, or for other categories titles that
 * each carry tag views. A choice shows pb while the activity's pool loads. A tap on an item, title
 * or tag finishes the screen and opens BeautyComTopicActivity with an id extra. search() and
 * back() need no loaded categories, so they skip sort().
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;

public class SortActivityTest extends AppTest {
	/**
	 * Robolectric's shadow of the tv background drawable reports the resource it was created from,
	 * which lets a selected row be told apart from the others.
	 */
	private static int background(View row) {
		return shadowOf(row.findViewById(R.id.tv).getBackground()).getCreatedFromResId();
	}

	/** The categories screen, opened once home has loaded the categories. */
	private static SortActivity sort() {
		home();
		SortActivity sort = start(SortActivity.class);
		// Four rows is the full set, since row 0 is 热门 and row 3 is 身体.
		waitFor("the categories", () -> list(sort, R.id.lvMain).getCount() == 4);
		return sort;
	}

	@Test
	public void browseTheCategories() {
		SortActivity sort = sort();
		ListView main = list(sort, R.id.lvMain), list = list(sort, R.id.lvList);
		assertEquals("热门", text(row(main, 0), R.id.tv));
		assertEquals("身体", text(row(main, 3), R.id.tv));
		assertEquals(R.drawable.sh_sort_title_sel, background(row(main, 0)));
		assertEquals(R.drawable.sh_sort_title, background(row(main, 1)));
		// Two rows follow from ceil(4 / 3): three items in the first row and one in the second.
		assertEquals(2, list.getCount()); // the four hot ones, three to a row
		assertEquals("双眼皮", text(row(list, 0), R.id.tv1));
		assertEquals("丰胸", text(row(list, 1), R.id.tv1));
	}

	@Test
	public void selectACategory() {
		SortActivity sort = sort();
		ListView main = list(sort, R.id.lvMain), list = list(sort, R.id.lvList);
		// performItemClick runs the listener at once, so pb is already visible when it returns,
		// before the load has finished.
		main.performItemClick(row(main, 1), 1, 1); // 面部
		assertEquals(View.VISIBLE, sort.findViewById(R.id.pb).getVisibility());
		// The 五官 click lands while 面部 is still loading; type 面部 and its two titles afterwards show
		// that this click had no effect.
		main.performItemClick(row(main, 2), 2, 2); // 五官, while 面部 loads: ignored
		waitFor("面部", () -> sort.findViewById(R.id.pb).getVisibility() == View.GONE);
		assertEquals("面部", sort.type);
		assertEquals(2, list.getCount());
		View first = row(list, 0);
		assertEquals("面部轮廓", text(first, R.id.tv));
		ViewGroup tags = (ViewGroup) first.findViewById(R.id.vg);
		assertEquals(2, tags.getChildCount());
		assertEquals("瘦脸", text(tags.getChildAt(0), R.id.tv));
		// Going back to 热门 loads again, and its first row shows 双眼皮 once pb is gone.
		clickItem(main, 0); // 热门 again
		waitFor("热门", () -> sort.findViewById(R.id.pb).getVisibility() == View.GONE);
		assertEquals("双眼皮", text(row(list, 0), R.id.tv1));
	}

	@Test
	public void theNextCategoryWaitsForTheListToBeTold() throws Exception {
		SortActivity sort = sort();
		ListView main = list(sort, R.id.lvMain), list = list(sort, R.id.lvList);
		clickItem(main, 1); // 面部: two titles
		waitFor("面部", () -> sort.findViewById(R.id.pb).getVisibility() == View.GONE);
		View body = row(main, 3); // 身体: one title
		settle(sort, 0);
		// pool is read as a ThreadPoolExecutor so that its counts show when the load started by
		// the click has run.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) sort.pool;
		long done = pool.getCompletedTaskCount();
		main.performItemClick(body, 3, 3);
		// Waits until one more task has completed and none is running, that is, until the 身体 load
		// has been read in the background.
		while (pool.getCompletedTaskCount() == done || pool.getActiveCount() > 0)
			Thread.sleep(10);
		// Equal counts show that the background task left the adapter's data alone; the switch to
		// 身体's single row comes later on the main thread, after which the count is 1.
		assertEquals(list.getCount(), list.getAdapter().getCount()); // read, but the list still shows 面部's rows
		waitFor("身体", () -> sort.findViewById(R.id.pb).getVisibility() == View.GONE);
		assertEquals(1, list.getCount());
	}

	@Test
	public void openTopicsOfACategory() {
		SortActivity sort = sort();
		ListView list = list(sort, R.id.lvList);
		act(() -> assertTrue(row(list, 0).findViewById(R.id.ll2).performClick())); // hot 瘦脸
		assertTrue(sort.isFinishing());
		assertEquals("12", follow(sort, BeautyComTopicActivity.class).getIntent().getStringExtra("id"));

		// No home() here, because it already ran in sort() at the start of this test.
		SortActivity again = start(SortActivity.class);
		clickItem(list(again, R.id.lvMain), 1); // 面部
		waitFor("面部", () -> again.findViewById(R.id.pb).getVisibility() == View.GONE);
		View title = row(list(again, R.id.lvList), 1);
		act(() -> assertTrue(title.findViewById(R.id.tv).performClick())); // 2nd level: 皮肤
		BeautyComTopicActivity skin = follow(again, BeautyComTopicActivity.class);
		assertEquals("22", skin.getIntent().getStringExtra("id"));
		assertEquals("祛痘经验分享", text(row(rows(skin, R.id.lv, 3), 1), R.id.tvContent)); // the topics of its tags, newest first
		ViewGroup tags = (ViewGroup) title.findViewById(R.id.vg);
		act(() -> assertTrue(tags.getChildAt(1).findViewById(R.id.tv).performClick())); // 3rd level: 祛痘
		assertEquals("222", follow(again, BeautyComTopicActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void search() {
		SortActivity sort = start(SortActivity.class);
		type(sort, R.id.edSearch, "双眼皮");
		View box = sort.findViewById(R.id.edSearch);
		act(() -> {
			box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		});
		assertTrue(sort.isFinishing());
		assertEquals("双眼皮", follow(sort, BeautyComTopicKwActivity.class).getIntent().getStringExtra("kw"));
	}

	@Test
	public void back() {
		SortActivity sort = start(SortActivity.class);
		click(sort, R.id.llBack);
		assertTrue(sort.isFinishing());
	}
}
