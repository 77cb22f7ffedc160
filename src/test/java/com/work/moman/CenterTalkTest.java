/*
 * Tests the conversation screen for one question: open registers a new customer, asks a question,
 * has expert 20003 answer twice and starts CenterTalkActivity with the same qid, uid and thumb
 * extras the 我的咨询 screen passes. Replies go through edPost and tvPost, optionally with a camera
 * picture, and a sent reply reloads the conversation. The other tests check the expert header and
 * the buttons that start other screens with the expert's uid.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import apistub.ApiStub;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CenterTalkTest extends CentreTest {
	/** A fresh customer's question, answered by 张敏 (grade 30, neither verified nor recommended), opened as 我的咨询 opens it. */
	private static CenterTalkActivity open() {
		newUser();
		String qid = ask("脸上长痘怎么办");
		ApiStub.answer(qid, "20003", "少吃辛辣");
		ApiStub.answer(qid, "20003", "按时作息");
		CenterTalkActivity talk = start(CenterTalkActivity.class, "qid", qid, "uid", "20003", "thumb", CenterActivity.user.getThumb());
		// Three rows: the customer's question, labelled 我, then both answers in the order given.
		waitFor("the conversation", () -> list(talk, R.id.lv).getCount() == 3);
		return talk;
	}

	@Test
	public void CTALK_1_theExpertAndTheMessages() {
		CenterTalkActivity talk = open();
		assertEquals("张敏", text(talk, R.id.tvName));
		assertEquals("北京和美诊所", text(talk, R.id.tvCompany));
		assertEquals("皮肤美容科", text(talk, R.id.tvDepartment));
		assertEquals(R.drawable.star2, drawable(talk, R.id.ivStar3));
		assertEquals(R.drawable.star1, drawable(talk, R.id.ivStar4));
		assertEquals(View.GONE, talk.findViewById(R.id.ivVerify).getVisibility());
		assertEquals(View.GONE, talk.findViewById(R.id.ivSuggest).getVisibility());
		ListView lv = list(talk, R.id.lv);
		assertEquals("我", text(row(lv, 0), R.id.tvName));
		assertEquals("脸上长痘怎么办", text(row(lv, 0), R.id.tvContent));
		assertEquals("张敏", text(row(lv, 1), R.id.tvName));
		assertEquals("少吃辛辣", text(row(lv, 1), R.id.tvContent));
		assertEquals("按时作息", text(row(lv, 2), R.id.tvContent));
	}

	@Test
	public void CTALK_2_aReplyWithAPicture() throws Exception {
		CenterTalkActivity talk = open();
		type(talk, R.id.edPost, "已经好多了");
		// The camera pick fills bmpUpload before the post, so this reply carries a picture.
		pickPicture(talk, R.id.ivPic, R.id.tvCamera, 40, true);
		assertNotNull(talk.bmpUpload);
		click(talk, R.id.tvPost);
		ListView lv = list(talk, R.id.lv);
		waitFor("the reply in the conversation", () -> lv.getCount() == 4);
		assertEquals("发送成功~", dialog());
		// After a successful send the text box is emptied, bmpUpload is reset to null and ivPic
		// goes back to icon33.
		assertEquals("", text(talk, R.id.edPost));
		assertNull(talk.bmpUpload);
		assertEquals(R.drawable.icon33, drawable(talk, R.id.ivPic));
		assertEquals("我", text(row(lv, 3), R.id.tvName));
		assertEquals("已经好多了", text(row(lv, 3), R.id.tvContent));
	}

	/** The expert has not answered this question, so no conversation comes: the screen closes. */
	@Test
	public void CTALK_1_noAnswerClosesTheScreen() {
		newUser();
		String qid = ask("脸上长痘怎么办");
		CenterTalkActivity talk = start(CenterTalkActivity.class, "qid", qid, "uid", "20003", "thumb", CenterActivity.user.getThumb());
		// With no answer from 20003 the screen finishes by itself instead of staying on an empty
		// conversation.
		waitFor("the screen to close", talk::isFinishing);
	}

	/** A reply is sent (the conversation reloads, its five stars once), then the network drops the next one. */
	@Test
	public void CTALK_2_aDroppedReplyAfterASentOne() throws Exception {
		CenterTalkActivity talk = open();
		type(talk, R.id.edPost, "谢谢");
		click(talk, R.id.tvPost);
		waitFor("the reply in the conversation", () -> list(talk, R.id.lv).getCount() == 4);
		// listStar is private, so it is read through reflection; after the reload it must still
		// hold 5 entries, not 10.
		Field stars = CenterTalkActivity.class.getDeclaredField("listStar");
		stars.setAccessible(true);
		assertEquals(5, ((List<?>) stars.get(talk)).size());
		type(talk, R.id.edPost, "还有一个问题");
		offline(() -> { // the network fails
			// Clearing earlier dialogs makes message report this post's failure, not the earlier
			// success.
			ShadowDialog.reset();
			click(talk, R.id.tvPost);
			assertEquals("发送失败", message("the failure"));
		});
		// A failed send keeps the typed text in the box.
		assertEquals("还有一个问题", text(talk, R.id.edPost));
	}

	@Test
	public void CTALK_2_anEmptyReplyFails() {
		CenterTalkActivity talk = open();
		// An empty box with no picture gets the same 发送失败 as a dropped network.
		click(talk, R.id.tvPost);
		assertEquals("发送失败", message("the refusal"));
	}

	@Test
	public void CTALK_3_theHotlineIsCalled() {
		CenterTalkActivity talk = open();
		click(talk, R.id.llTel);
		assertEquals("免费拨打美丽热线", shadowOf(messageDialog()).getTitle().toString());
		// The number is only dialled through the dialog that llTel opens.
		dials(talk, "4001234567");
	}

	@Test
	public void CTALK_4_askThisExpert() {
		CenterTalkActivity talk = open();
		click(talk, R.id.llConsult);
		Intent consult = started(talk, "ConsultActivity");
		assertEquals("张敏", consult.getStringExtra("doctor"));
		assertEquals("20003", consult.getStringExtra("did"));
	}

	@Test
	public void CTALK_5_bookThisExpert() {
		CenterTalkActivity talk = open();
		click(talk, R.id.llOrder);
		Intent order = started(talk, "DoctorDetailActivity");
		assertEquals("20003", order.getStringExtra("uid"));
		// The order extra "1" separates booking from the plain detail page, which passes no order
		// extra.
		assertEquals("1", order.getStringExtra("order"));
	}

	@Test
	public void CTALK_6_theExpertsPage() {
		CenterTalkActivity talk = open();
		click(talk, R.id.llDetail);
		Intent detail = started(talk, "DoctorDetailActivity");
		assertEquals("20003", detail.getStringExtra("uid"));
		assertNull(detail.getStringExtra("order"));
	}

	@Test
	public void CTALK_7_backCloses() {
		CenterTalkActivity talk = open();
		click(talk, R.id.llBack);
		assertTrue(talk.isFinishing());
	}
}
