/*
 * Tests the screen that lists one item's topics, opened by item id and waiting for its list
 * through rows(). The tests cover the row fields and the picture marker, paging by scrolling to
 * the end after posting eleven topics, opening a topic, the sort entry, the bar and back.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

/** BCT: the topics of one item. */
public class BeautyComTopicActivityTest extends CommunityTest {
	private BeautyComTopicActivity open(String id) {
		BeautyComTopicActivity a = start(BeautyComTopicActivity.class, "id", id);
		rows(a, R.id.lv, 1);
		return a;
	}

	@Test
	public void bct1_itemTopicsAndTheBar() {
		BeautyComTopicActivity a = open("221"); // 美白
		assertEquals("美白", text(a, R.id.tvTitle));
		ListView lv = list(a, R.id.lv);
		boolean withPic = false, withoutPic = false;
		for (int i = 0; i < lv.getCount(); i++) {
			View row = row(lv, i);
			if (text(row, R.id.tvContent).equals("美白针到底有没有用？")) {
				assertEquals("lily", text(row, R.id.tvName));
				// Both flags must end true, so each of the two known topics has to be present with
				// the right ivHasPic visibility.
				withoutPic = row.findViewById(R.id.ivHasPic).getVisibility() == View.GONE;
			} else if (text(row, R.id.tvContent).equals("美白护肤心得"))
				withPic = row.findViewById(R.id.ivHasPic).getVisibility() == View.VISIBLE;
		}
		assertTrue(withPic && withoutPic);
		assertEquals("咨询专家", text(popup(), R.id.tv1));
	}

	@Test
	public void bct2_theLastRowLoadsTheNextPage() {
		signIn("meimei", "123456");
		for (int i = 0; i < 11; i++)
			upload("topic/addTopic/", "content", "开眼角第" + i + "天", "items", "开眼角");
		BeautyComTopicActivity a = open("312"); // 开眼角
		ListView lv = list(a, R.id.lv);
		loadsMore(a, lv, 10, () -> scrollToEnd(lv));
	}

	@Test
	public void bct3_aRowOpensTheTopic() {
		BeautyComTopicActivity a = open("221");
		firstRowOpensItsTopic(a, list(a, R.id.lv));
	}

	@Test
	public void bct4_sortClosesAndOpensCategories() {
		BeautyComTopicActivity a = open("221");
		click(a, R.id.llSort);
		// Sort finishes this screen as well as starting SortActivity.
		assertTrue(a.isFinishing());
		started(a, "SortActivity");
	}

	@Test
	public void bct5_dragsShowAndHideTheBarWhoseEntriesOpenScreens() {
		BeautyComTopicActivity a = open("221");
		barFollowsDrags(a, a.findViewById(R.id.lv));
		popup().findViewById(R.id.llConsult).performClick();
		started(a, "ConsultActivity");
	}

	@Test
	public void bct1_anUnknownItemListsNoTopics() {
		BeautyComTopicActivity a = start(BeautyComTopicActivity.class, "id", "0");
		// An unknown id gives no rows to wait for, so the test waits for the adapter and then
		// checks that the list is empty.
		waitFor("the load to end", () -> list(a, R.id.lv).getAdapter() != null);
		assertEquals(0, list(a, R.id.lv).getCount());
	}

	@Test
	public void bct6_backCloses() {
		BeautyComTopicActivity a = open("221");
		click(a, R.id.llBack);
		assertTrue(a.isFinishing());
	}
}
