package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.work.moman.bean.CenterMyTopicInfo;
import com.work.moman.tools.NetConnect;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** 我的话题 (CTOP), 我发起的话题 (CASK) and 我回应的话题 (CANS), for lily (uid 10001). */
public class CenterTopicTest extends AppTest {
	private static boolean seeded;

	/** Lily starts eleven topics and comments on each, so that both of her lists run past one page. */
	@Before
	public void seed() {
		if (seeded)
			return;
		signIn("lily", "123456");
		NetConnect net = NetConnect.getInstance();
		for (int i = 0; i < 11; i++) {
			Map<String, String> topic = new HashMap<>();
			topic.put("content", "我的第" + i + "个话题");
			topic.put("items", "瘦脸");
			String[] id = new String[1];
			net.connect("post", "topic/addTopic/", topic, r -> id[0] = r.replaceAll(".*\"weibo_id\":\"?(\\d+).*", "$1"));
			Map<String, String> comment = new HashMap<>();
			comment.put("contentid", id[0]);
			comment.put("commentTo", "0");
			comment.put("comment", "补充一下");
			net.connect("post", "comments/sendcomment/", comment, r -> {});
		}
		seeded = true;
	}

	private static <T extends Activity> T open(Class<T> type) {
		T activity = start(type, "uid", "10001");
		ListView lv = (ListView) activity.findViewById(type == CenterTopicActivity.class ? R.id.lvMyAsk : R.id.lv);
		waitFor("the topics", () -> lv.getAdapter() != null && lv.getCount() > 0);
		return activity;
	}

	/** Taps the first row of the list; the topic detail opens for its weibo_id. */
	private static void rowOpensTopic(Activity activity, int list) {
		ListView lv = (ListView) activity.findViewById(list);
		shadowOf(lv).performItemClick(0);
		String weibo = ((CenterMyTopicInfo) lv.getItemAtPosition(0)).getWeibo_id();
		assertEquals(weibo, started(activity, "BeautyComDetailActivity").getStringExtra("weibo_id"));
	}

	/** The list shows a page; scrolled to its end, the next page is added. */
	private static void pages(Class<? extends Activity> type) {
		Activity activity = open(type);
		ListView lv = (ListView) activity.findViewById(R.id.lv);
		assertEquals(10, lv.getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertTrue(((TextView) row.findViewById(R.id.tvTitle)).getText().toString().startsWith("我的第"));
		scrollToEnd(lv);
		waitFor("the next page", () -> lv.getCount() > 10);
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
	}

	private static void sideSwitches(Class<? extends Activity> type, Class<? extends Activity> other) {
		Activity activity = open(type);
		click(activity, R.id.llSide);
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
