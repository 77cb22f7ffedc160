/*
 * Tests the keyword search screen. search() starts it with kw and waits for the list's adapter.
 * The tests then check matches, the empty state llEmpty, paging, opening a topic, sort, the bar
 * and back.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

/** BCK: the topics found by a word. */
public class BeautyComTopicKwActivityTest extends CommunityTest {
	/**
	 * Incremented on each paging run so the search word, such as 搜索页1号, matches only the eleven
	 * topics posted in that test.
	 */
	private static int n = 0;

	private BeautyComTopicKwActivity search(String kw) {
		BeautyComTopicKwActivity a = start(BeautyComTopicKwActivity.class, "kw", kw);
		waitFor("the search", () -> list(a, R.id.lv).getAdapter() != null);
		return a;
	}

	@Test
	public void bck1_matchingTopicsAndTheBar() {
		BeautyComTopicKwActivity a = search("隆鼻");
		assertEquals("隆鼻", text(a, R.id.tvTitle));
		ListView lv = list(a, R.id.lv);
		boolean found = false;
		for (int i = 0; i < lv.getCount(); i++)
			found |= text(row(lv, i), R.id.tvContent).equals("隆鼻材料怎么选");
		assertTrue(found);
		assertEquals(View.GONE, a.findViewById(R.id.llEmpty).getVisibility());
		assertEquals("咨询专家", text(popup(), R.id.tv1));
	}

	@Test
	public void bck1_anEmptyWordFindsNothing() {
		BeautyComTopicKwActivity a = search("");
		// An empty word lists nothing and shows llEmpty; ivEmpty there leads back to the community
		// and finishes the search.
		assertEquals(0, list(a, R.id.lv).getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.llEmpty).getVisibility());
	}

	@Test
	public void bck2_theLastRowLoadsTheNextPage() {
		String word = "搜索页" + (++n) + "号";
		signIn("meimei", "123456");
		for (int i = 0; i < 11; i++)
			upload("topic/addTopic/", "content", word + i, "items", "");
		BeautyComTopicKwActivity a = search(word);
		ListView lv = list(a, R.id.lv);
		loadsMore(a, lv, 10, () -> scrollToEnd(lv));
		// Eleven posted topics give ten rows at first and exactly eleven after scrolling to the
		// end.
		assertEquals(11, lv.getCount());
	}

	@Test
	public void bck3_aRowOpensTheTopic() {
		BeautyComTopicKwActivity a = search("隆鼻");
		firstRowOpensItsTopic(a, list(a, R.id.lv));
	}

	@Test
	public void bck4_theEmptyStateLeadsToTheCommunity() {
		BeautyComTopicKwActivity a = search("没有这个词");
		click(a, R.id.ivEmpty);
		assertTrue(a.isFinishing());
		follow(a, BeautyComActivity.class);
	}

	@Test
	public void bck5_sortClosesAndOpensCategories() {
		BeautyComTopicKwActivity a = search("隆鼻");
		click(a, R.id.llSort);
		assertTrue(a.isFinishing());
		started(a, "SortActivity");
	}

	@Test
	public void bck6_dragsShowAndHideTheBar() {
		BeautyComTopicKwActivity a = search("隆鼻");
		barFollowsDrags(a, a.findViewById(R.id.lv));
	}

	@Test
	public void bck7_backCloses() {
		BeautyComTopicKwActivity a = search("隆鼻");
		click(a, R.id.llBack);
		assertTrue(a.isFinishing());
	}
}
