/*
 * Drives the 我的咨询 screen end to end: each test registers its own customer with newUser, posts
 * questions with ask, has ApiStub add expert answers, then opens CenterConsultActivity from the
 * personal centre and reads the rows it draws. The conversation test also sets the static
 * NewService.num and watches it fall, together with a "newconsult" broadcast, after an answer row
 * is tapped. Every question row holds a nested answer list under the same id as the outer list.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import apistub.ApiStub;

import com.work.moman.service.NewService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class CenterConsultTest extends CentreTest {
	/** From the personal centre's 我的咨询, as the app opens it. */
	private static CenterConsultActivity open() {
		CenterConsultActivity consult = openFromCentre(R.id.llConsult, CenterConsultActivity.class);
		// The empty-hint test calls openFromCentre directly instead of open, because open always
		// runs this rows check on the question list.
		rows(consult, R.id.lv, 1);
		return consult;
	}

	@Test
	public void CCON_1_myQuestionsWithTheirAnswers() {
		newUser();
		String qid = ask("术后多久可以化妆");
		// Two answers from different experts (20001 and 20003) give the nested list two rows: the
		// first shows both the verify and new icons, the second hides verify.
		ApiStub.answer(qid, "20001", "一周以后");
		ApiStub.answer(qid, "20003", "拆线以后");
		CenterConsultActivity consult = open();
		View row = list(consult, R.id.lv).getChildAt(0);
		assertEquals("术后多久可以化妆", text(row, R.id.tvTitle));
		// list(row, R.id.lv) searches inside the question row, so it finds that row's answer list,
		// not the outer list that shares the id.
		View first = list(row, R.id.lv).getChildAt(0), second = list(row, R.id.lv).getChildAt(1);
		assertEquals("王静", text(first, R.id.tvName));
		assertEquals("一周以后", text(first, R.id.tvContent));
		assertEquals(View.VISIBLE, first.findViewById(R.id.ivVerify).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.ivNew).getVisibility());
		assertEquals("张敏", text(second, R.id.tvName));
		assertEquals(View.GONE, second.findViewById(R.id.ivVerify).getVisibility());
		assertEquals(View.GONE, consult.findViewById(R.id.llEmpty).getVisibility());
	}

	@Test
	public void CCON_1_noQuestionsShowsTheEmptyHint() {
		newUser();
		CenterConsultActivity consult = openFromCentre(R.id.llConsult, CenterConsultActivity.class);
		// Polled rather than read at once, because the hint is only shown after the load comes
		// back.
		waitFor("the empty hint", () -> visibility(consult, R.id.llEmpty) == View.VISIBLE);
	}

	@Test
	public void CCON_2_theNextPageIsAppended() {
		newUser();
		// i <= 10 posts eleven questions, one more than the page size of 10 given to loadsMore, so
		// the second page holds a single row and the total is 11.
		for (int i = 0; i <= 10; i++)
			ask("第" + i + "个问题");
		CenterConsultActivity consult = open();
		ListView lv = list(consult, R.id.lv);
		loadsMore(consult, lv, 10, () -> scrollToEnd(lv));
		assertEquals(11, lv.getCount());
		// Newest comes first, so after paging the last child is question 0, the first one asked.
		assertEquals("第0个问题", text(lv.getChildAt(lv.getChildCount() - 1), R.id.tvTitle));
	}

	@Test
	public void CCON_3_anAnswerOpensItsConversation() {
		newUser();
		String qid = ask("玻尿酸能维持多久");
		ApiStub.answer(qid, "20002", "半年到一年");
		ApiStub.answer(qid, "20002", "因人而异");
		CenterConsultActivity consult = open();
		// Set after open and before the tap; the test expects 5 to drop to 3, two less, matching
		// the two answers in this conversation.
		NewService.num = 5;
		ListView answers = list(list(consult, R.id.lv).getChildAt(0), R.id.lv);
		answers.performItemClick(answers.getChildAt(0), 0, 0);
		CenterTalkActivity talk = follow(consult, CenterTalkActivity.class);
		assertEquals(qid, talk.getIntent().getStringExtra("qid"));
		assertEquals("20002", talk.getIntent().getStringExtra("uid"));
		assertEquals(CenterActivity.user.getThumb(), talk.getIntent().getStringExtra("thumb"));
		waitFor("the new answers counted off", () -> NewService.num == 3);
		assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "newconsult".equals(i.getAction())));
		waitFor("the conversation", () -> talk.info != null);
	}

	@Test
	public void CCON_4_backCloses() {
		newUser();
		ask("back");
		CenterConsultActivity consult = open();
		click(consult, R.id.llBack);
		assertTrue(consult.isFinishing());
	}
}
