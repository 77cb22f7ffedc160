/*
 * Tests 我的话题 and its two full lists, 我发起的话题 and 我回应的话题, all opened for uid 10001. Seeding runs
 * once: eleven topics are posted and each gets a comment, so both lists run past a page of ten.
 * The helpers take the screen class, so the same paging, row, side-switch and back checks run for
 * both CenterAskActivity and CenterAnswerActivity.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.work.moman.bean.CenterMyTopicInfo;

import org.junit.Before;
import org.junit.Test;

/** 我的话题 (CTOP), 我发起的话题 (CASK) and 我回应的话题 (CANS), for lily (uid 10001). */
public class CenterTopicTest extends AppTest {
	private static boolean seeded;

	/** Lily starts eleven topics and comments on each, so that both of her lists run past one page. */
	@Before
	public void seed() {
		// ApiStub keeps the topics across tests, so without the flag every test would add eleven
		// more.
		if (seeded)
			return;
		signIn("lily", "123456");
		for (int i = 0; i < 11; i++) {
			// The weibo_id of the new topic is the contentid the comment is attached to.
			String id = call("post", "topic/addTopic/", "content", "我的第" + i + "个话题", "items", "瘦脸").optString("weibo_id");
			call("post", "comments/sendcomment/", "contentid", id, "commentTo", "0", "comment", "补充一下");
		}
		seeded = true;
	}

	private static <T extends Activity> T open(Class<T> type) {
		T activity = start(type, "uid", "10001");
		// The summary screen holds two lists, so it waits on lvMyAsk; the full lists use R.id.lv.
		rows(activity, type == CenterTopicActivity.class ? R.id.lvMyAsk : R.id.lv, 1);
		return activity;
	}

	/** Taps the first row of the list; the topic detail opens for its weibo_id. */
	private static void rowOpensTopic(Activity activity, int list) {
		ListView lv = list(activity, list);
		clickItem(lv, 0);
		String weibo = ((CenterMyTopicInfo) lv.getItemAtPosition(0)).getWeibo_id();
		// The detail must be started with the weibo_id of the row that was tapped.
		assertEquals(weibo, started(activity, "BeautyComDetailActivity").getStringExtra("weibo_id"));
	}

	/** The list shows a page; scrolled to its end, the next page is added. */
	private static void pages(Class<? extends Activity> type) {
		Activity activity = open(type);
		ListView lv = list(activity, R.id.lv);
		// Rows show the seeded topic text, which starts with 我的第.
		assertTrue(text(row(lv, 0), R.id.tvTitle).startsWith("我的第"));
		loadsMore(activity, lv, 10, () -> scrollToEnd(lv));
	}

	private static void sideSwitches(Class<? extends Activity> type, Class<? extends Activity> other) {
		Activity activity = open(type);
		click(activity, R.id.llSide);
		// llSide finishes the current list and starts the other one, passing the same uid on.
		assertTrue(activity.isFinishing());
		assertEquals("10001", follow(activity, other).getIntent().getStringExtra("uid"));
	}

	private static void backCloses(Class<? extends Activity> type) {
		Activity activity = start(type, "uid", "10001");
		click(activity, R.id.llBack);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ctop1BothListsShow() {
		CenterTopicActivity topic = open(CenterTopicActivity.class);
		assertEquals(View.VISIBLE, topic.findViewById(R.id.vAsk).getVisibility());
		assertEquals(View.VISIBLE, topic.findViewById(R.id.vAnswer).getVisibility());
		assertEquals(View.GONE, topic.findViewById(R.id.llEmpty).getVisibility());

		// uid 30003 has no topics, so the summary shows llEmpty and hides vAsk.
		CenterTopicActivity none = start(CenterTopicActivity.class, "uid", "30003");
		waitFor("the empty note", () -> none.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.vAsk).getVisibility());
	}

	@Test
	public void ctop2MoreOpensEachList() {
		CenterTopicActivity topic = open(CenterTopicActivity.class);
		click(topic, R.id.llAsk);
		assertEquals("10001", follow(topic, CenterAskActivity.class).getIntent().getStringExtra("uid"));
		click(topic, R.id.llAnswer);
		assertEquals("10001", follow(topic, CenterAnswerActivity.class).getIntent().getStringExtra("uid"));
	}

	@Test
	public void ctop3RowOpensTopic() {
		CenterTopicActivity topic = open(CenterTopicActivity.class);
		rowOpensTopic(topic, R.id.lvMyAsk);
		rowOpensTopic(topic, R.id.lvMyAnswer);
	}

	@Test
	public void ctop4BackCloses() {
		backCloses(CenterTopicActivity.class);
	}

	@Test
	public void cask1Pages() {
		pages(CenterAskActivity.class);
	}

	@Test
	public void cask2RowOpensTopic() {
		rowOpensTopic(open(CenterAskActivity.class), R.id.lv);
	}

	@Test
	public void cask3SideOpensAnswers() {
		sideSwitches(CenterAskActivity.class, CenterAnswerActivity.class);
	}

	@Test
	public void cask4BackCloses() {
		backCloses(CenterAskActivity.class);
	}

	@Test
	public void cans1Pages() {
		pages(CenterAnswerActivity.class);
	}

	@Test
	public void cans2RowOpensTopic() {
		rowOpensTopic(open(CenterAnswerActivity.class), R.id.lv);
	}

	@Test
	public void cans3SideOpensAsks() {
		sideSwitches(CenterAnswerActivity.class, CenterAskActivity.class);
	}

	@Test
	public void cans4BackCloses() {
		backCloses(CenterAnswerActivity.class);
	}
}
