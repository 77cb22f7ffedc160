/*
 * Tests the topic detail screen. open(weibo) starts it with a weibo_id and waits for the comment
 * list's adapter, and the helpers find a comment by its text or take the first answer row as laid
 * out. Several tests first create data through upload, call and ApiStub.answer and tag its text
 * with the counter n, so no run matches an older topic or comment. Others cover answers and talks,
 * posting comments in the signed-out, empty and failing cases, replies, the reply panel and moving
 * to other screens.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import apistub.ApiStub;

import org.junit.Test;

/** BCD: a topic with its answers and comments. */
public class BeautyComDetailActivityTest extends CommunityTest {
	/**
	 * Shared by the tests and only ever incremented, so each generated text, such as 护理要坚持3, is
	 * unique within the run.
	 */
	private static int n = 0;

	private BeautyComDetailActivity open(String weibo) {
		BeautyComDetailActivity a = start(BeautyComDetailActivity.class, "weibo_id", weibo);
		// The wait ends once the comment list has an adapter, which the tests take to mean the
		// topic has loaded.
		waitFor("the topic", () -> comments(a).getAdapter() != null);
		return a;
	}

	private static ListView comments(Activity a) {
		return list(a, R.id.lvComment);
	}

	/** The position of the comment with this text, or -1. */
	private static int position(Activity a, String text) {
		ListView lv = comments(a);
		// Every position is read through row(), so comments that are off screen are found too. The
		// first match wins, and -1 stands for none, as with a deleted comment.
		for (int i = 0; i < lv.getCount(); i++)
			if (text(row(lv, i), R.id.tvContent).equals(text))
				return i;
		return -1;
	}

	/** The row of the comment with this text, or null. */
	private static View comment(Activity a, String text) {
		int i = position(a, text);
		// Returning null instead of a row lets tests assert absence, as bcd1 does, and poll until
		// a newly posted comment appears.
		return i < 0 ? null : row(comments(a), i);
	}

	/** The first answer's row as the list shows it (its listeners hold its own views). */
	private static View answerRow(BeautyComDetailActivity a) {
		ListView lv = list(a, R.id.lvAnswer);
		// getChildAt(0) needs a laid-out child, hence the wait: the answer list can still be empty
		// when open() returns.
		waitFor("the answers", () -> lv.getChildCount() > 0);
		return lv.getChildAt(0);
	}

	@Test
	public void bcd1_topicPicturesAndComments() {
		BeautyComDetailActivity a = open("101");
		assertEquals("meimei", text(a, R.id.tvName));
		assertEquals("双眼皮做完一个月，恢复得不错", text(a, R.id.tvContent));
		assertEquals("2014-03-01 09:10", text(a, R.id.tvTime));
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv2).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.iv3).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.llAnswer).getVisibility());
		// A reply carries its parent's content, floor and name in its llPFloor block, which stays
		// gone on a top-level comment. The deleted comment is not listed at all.
		View top = comment(a, "恢复得真快"), reply = comment(a, "谢谢，消肿用了两周");
		assertNull(comment(a, "这条评论已删除"));
		assertEquals(View.GONE, top.findViewById(R.id.llPFloor).getVisibility());
		assertEquals(View.VISIBLE, reply.findViewById(R.id.llPFloor).getVisibility());
		assertEquals("恢复得真快", text(reply, R.id.tvPContent));
		assertEquals(text(top, R.id.tvFloor), text(reply, R.id.tvPFloor));
		assertEquals(text(top, R.id.tvName), text(reply, R.id.tvPName));
	}

	@Test
	public void bcd2_answersOfASharedConsultation() {
		BeautyComDetailActivity a = open("111"); // lily's question 901, answered by 王静
		assertEquals(View.VISIBLE, a.findViewById(R.id.llAnswer).getVisibility());
		View row = answerRow(a);
		assertEquals("王静", text(row, R.id.tvName));
		assertEquals("北京丽人医疗美容医院", text(row, R.id.tvAddress));
		assertEquals("术后一周内冷敷，两周左右会明显消肿。", text(row, R.id.tvContent));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivVerify).getVisibility());
		ListView talks = list(row, R.id.lv);
		// Row 0 is lily's question, with llDoctor gone and tvUName set; row 1 is the doctor's
		// reply, with llDoctor shown.
		View asked = row(talks, 0), answered = row(talks, 1);
		assertEquals("冷敷每次多久？", text(asked, R.id.tvContent));
		assertEquals(View.GONE, asked.findViewById(R.id.llDoctor).getVisibility());
		assertEquals("lily", text(asked, R.id.tvUName));
		assertEquals(View.VISIBLE, answered.findViewById(R.id.llDoctor).getVisibility());
		assertEquals("王静", text(answered, R.id.tvName));
	}

	@Test
	public void bcd3_moreTalks() throws Exception {
		signIn("meimei", "123456");
		String ask = "打完瘦脸针能按摩吗" + (++n);
		// The question is posted with share set to 1 and is then found as a topic by searching for
		// its unique title; the first result's weibo_id opens the screen.
		String qid = upload("customer/ask/", "title", ask, "description", ask, "share", "1").getString("qid");
		for (int i = 0; i <= 11; i++) // an answer, then eleven talks
			ApiStub.answer(qid, "20002", "第" + i + "句");
		BeautyComDetailActivity a = open(call("get", "topic/topicSearch/", "kw", ask, "page", "1").getJSONArray("data").getJSONObject(0).getString("weibo_id"));
		View row = answerRow(a);
		ListView talks = list(row, R.id.lv);
		// Twelve entries are posted, but the talk list starts with ten. Tapping tvNext shows
		// llLoading, brings the count to 11 and hides llLoading again.
		assertEquals(10, talks.getCount());
		settle(a, 0);
		act(() -> row.findViewById(R.id.tvNext).performClick());
		assertEquals(View.VISIBLE, row.findViewById(R.id.llLoading).getVisibility());
		waitFor("the next talks", () -> talks.getCount() == 11);
		assertEquals(View.GONE, row.findViewById(R.id.llLoading).getVisibility());
	}

	@Test
	public void bcd4_consultTheDoctor() {
		BeautyComDetailActivity a = open("111");
		answerRow(a).findViewById(R.id.tvConsult).performClick();
		ConsultActivity c = follow(a, ConsultActivity.class);
		assertEquals("20001", c.getIntent().getStringExtra("did"));
		assertEquals("咨询 王静 专家", text(c, R.id.tvTitle));
	}

	@Test
	public void bcd5_bookTheDoctor() {
		BeautyComDetailActivity a = open("111");
		answerRow(a).findViewById(R.id.tvOrder).performClick();
		DoctorDetailActivity d = follow(a, DoctorDetailActivity.class);
		assertEquals("20001", d.getIntent().getStringExtra("uid"));
		assertEquals("1", d.getIntent().getStringExtra("order"));
	}

	@Test
	public void bcd6_theDoctorsProfileFromTheAnswerOrTheirTalk() {
		BeautyComDetailActivity a = open("111");
		View row = answerRow(a);
		row.findViewById(R.id.llDetail).performClick();
		assertEquals("20001", started(a, "DoctorDetailActivity").getStringExtra("uid"));
		ListView talks = list(row, R.id.lv);
		clickItem(talks, 0); // the asker's
		assertNull(shadowOf(a).getNextStartedActivity());
		clickItem(talks, 1); // the doctor's
		assertEquals("20001", started(a, "DoctorDetailActivity").getStringExtra("uid"));
	}

	@Test
	public void bcd7_draggingPastTheEndLoadsMoreComments() throws Exception {
		signIn("meimei", "123456");
		String text = "评论翻页" + (++n);
		String weibo = upload("topic/addTopic/", "content", text, "items", "").getString("weibo_id");
		// A fresh topic with eleven comments fills one page of ten plus one, so after the drag row
		// 10 must be the eleventh comment.
		for (int i = 1; i <= 11; i++)
			upload("comments/sendcomment/", "type", "topic", "commentTo", "0", "contentid", weibo, "comment", text + "的评论" + i);
		BeautyComDetailActivity a = open(weibo);
		ListView lv = comments(a);
		loadsMore(a, lv, 10, () -> liftAtTheEnd(a, a.findViewById(R.id.sv), 0));
		assertEquals(text + "的评论11", text(row(lv, 10), R.id.tvContent));
	}

	@Test
	public void bcd8_aCommentsPictureShowsFullScreen() {
		BeautyComDetailActivity a = open("102");
		ListView lv = comments(a);
		// setSelection scrolls that comment into view and idle lets the layout run. The displayed
		// child is then looked up, because the image click acts on the view that is shown.
		lv.setSelection(position(a, "请问在哪里打的？"));
		idle();
		View shown = null;
		for (int i = 0; i < lv.getChildCount(); i++)
			if (text(lv.getChildAt(i), R.id.tvContent).equals("请问在哪里打的？"))
				shown = lv.getChildAt(i);
		assertEquals(View.VISIBLE, shown.findViewById(R.id.ivImage).getVisibility());
		shown.findViewById(R.id.ivImage).performClick();
		assertTrue(started(a, "PicShowActivity").getStringExtra("url").endsWith("/img/c504"));
	}

	@Test
	public void bcd9_postACommentWithAPicture() throws Exception {
		signIn("meimei", "123456");
		BeautyComDetailActivity a = open("109");
		click(a, R.id.llReply);
		assertEquals(View.VISIBLE, a.findViewById(R.id.reply).getVisibility());
		String text = "护理要坚持" + (++n);
		type(a, R.id.edPost, text);
		// Typing changes the send icon from icon52 to icon59. A successful send resets it to
		// icon52, empties the box, hides the panel and brings back the picture icon icon33.
		assertEquals(R.drawable.icon59, drawable(a, R.id.ivPost));
		pickPicture(a, R.id.ivPic, R.id.tvAblum, 40, true);
		assertNotNull(a.bmpUpload);
		click(a, R.id.ivPost);
		assertEquals("评论发送成功", message("the answer"));
		assertEquals("", text(a, R.id.edPost));
		assertEquals(R.drawable.icon52, drawable(a, R.id.ivPost));
		assertEquals(View.GONE, visibility(a, R.id.reply));
		assertEquals(R.drawable.icon33, drawable(a, R.id.ivPic));
		waitFor("the comment", () -> comment(a, text) != null);
		assertEquals(View.VISIBLE, comment(a, text).findViewById(R.id.ivImage).getVisibility());
	}

	@Test
	public void bcd9_signedOutTheCommentWaitsForSigningIn() {
		// MainActivity is started first so the test can check that going to the centre finishes
		// only the detail screen and leaves home running.
		MainActivity home = start(MainActivity.class);
		BeautyComDetailActivity a = open("109");
		click(a, R.id.ivComment);
		type(a, R.id.edPost, "路过");
		click(a, R.id.ivPost);
		assertEquals("请先登录", message("the hint"));
		press(DialogInterface.BUTTON_NEGATIVE); // 前往个人中心
		assertTrue(a.isFinishing());
		assertFalse(home.isFinishing());
		follow(a, CenterActivity.class);
	}

	@Test
	public void bcd9_anEmptyCommentIsRefused() {
		signIn("meimei", "123456");
		BeautyComDetailActivity a = open("109");
		// The count is taken before the empty send so the test can show that the refusal adds no
		// row while the panel stays open.
		int before = comments(a).getCount();
		click(a, R.id.ivComment);
		click(a, R.id.ivPost);
		assertEquals("评论发送失败", message("the refusal"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.reply).getVisibility());
		assertEquals(before, comments(a).getCount());
	}

	@Test
	public void bcd9_aCommentWithNoStateFailsAfterOneThatPassed() throws Exception {
		signIn("meimei", "123456");
		BeautyComDetailActivity a = open("109");
		click(a, R.id.llReply);
		String text = "再来一张" + (++n);
		type(a, R.id.edPost, text);
		click(a, R.id.ivPost);
		assertEquals("评论发送成功", message("the first answer"));
		waitFor("the comment", () -> comment(a, text) != null);
		click(a, R.id.llReply);
		type(a, R.id.edPost, text + "!");
		// Only the second send runs with keysExpire(true). It must end in the 评论发送失败 dialog and
		// leave the typed text in the box.
		keysExpire(true);
		click(a, R.id.ivPost);
		waitFor("the second answer", () -> "评论发送失败".equals(dialog()));
		assertEquals(text + "!", text(a, R.id.edPost));
	}

	@Test
	public void bcd10_replyToAComment() {
		signIn("meimei", "123456");
		BeautyComDetailActivity a = open("105");
		clickItem(comments(a), position(a, "谢谢夸奖")); // a reply: not answered
		assertEquals(View.GONE, a.findViewById(R.id.reply).getVisibility());
		clickItem(comments(a), position(a, "鼻子很自然"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.reply).getVisibility());
		String text = "确实自然" + (++n);
		type(a, R.id.edPost, text);
		// Tapping a top-level comment opens the reply panel, and Enter in edPost sends just as
		// ivPost does. The new reply shows 鼻子很自然 as its parent.
		a.findViewById(R.id.edPost).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("评论发送成功", message("the answer"));
		waitFor("the reply", () -> comment(a, text) != null);
		assertEquals("鼻子很自然", text(comment(a, text), R.id.tvPContent));
	}

	@Test
	public void bcd11_closeThePanel() {
		BeautyComDetailActivity a = open("109");
		View reply = a.findViewById(R.id.reply);
		click(a, R.id.ivComment);
		click(a, R.id.ivClose);
		assertEquals(View.GONE, reply.getVisibility());
		click(a, R.id.llReply);
		// The first back press only closes the open panel; the second, with the panel closed,
		// finishes the screen.
		a.onBackPressed();
		assertEquals(View.GONE, reply.getVisibility());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void bcd12_newTopic() {
		BeautyComDetailActivity a = open("109");
		click(a, R.id.llNewTopic);
		follow(a, NewTopicActivity.class);
	}

	@Test
	public void bcd13_askAnExpert() {
		BeautyComDetailActivity a = open("109");
		click(a, R.id.llDoctor);
		DoctorActivity d = follow(a, DoctorActivity.class);
		assertEquals(View.VISIBLE, d.findViewById(R.id.llBack).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.llBottom).getVisibility());
	}

	@Test
	public void bcd1_anUnknownTopicCloses() {
		BeautyComDetailActivity a = start(BeautyComDetailActivity.class, "weibo_id", "0");
		// With weibo_id 0 the screen finishes by itself, so the test polls isFinishing instead of
		// going through open().
		waitFor("the page to close", a::isFinishing);
	}

	@Test
	public void bcd14_backCloses() {
		BeautyComDetailActivity a = open("109");
		click(a, R.id.llBack);
		assertTrue(a.isFinishing());
	}
}
