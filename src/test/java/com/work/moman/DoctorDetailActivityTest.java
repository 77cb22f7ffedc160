/*
 * Robolectric tests of a doctor's page, each opened through openPage with a uid extra and checked
 * once the name has shown. They cover the profile with its badges, stars and sections, and the
 * introduction, skills, album and consult screens it opens. They also cover the hotline, follow,
 * booking, the pinned action row and closing. Seeded reviews carry a nanoTime suffix, so each
 * run's text is unique and the first review row can be matched to it.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ScrollView;

import apistub.ApiStub;

import com.lanterel.simples.widget.Wheel;

import java.util.Calendar;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;

/** A doctor's page (DDET). */
public class DoctorDetailActivityTest extends DoctorsTestBase {
	private static DoctorDetailActivity open(String... extras) {
		return openPage(DoctorDetailActivity.class, extras);
	}

	@Test
	public void DDET1_theProfileWithAlbumQuestionsAndReviews() {
		String review = "回访满意" + System.nanoTime();
		// The last argument is the score; 50 shows as star3 on the fifth star below.
		ApiStub.review("20001", "小林", review, "50");
		DoctorDetailActivity d = open("uid", "20001");
		assertEquals("王静", text(d, R.id.tvName));
		assertEquals("主任医师", text(d, R.id.tvPosition));
		assertEquals("北京丽人医疗美容医院", text(d, R.id.tvCompany));
		assertEquals("擅长：眼鼻整形科", text(d, R.id.tvDepartment));
		assertEquals(View.VISIBLE, visibility(d, R.id.ivVerify));
		assertEquals(View.VISIBLE, visibility(d, R.id.ivSuggest));
		assertEquals(View.VISIBLE, visibility(d, R.id.v2));
		assertEquals(View.INVISIBLE, visibility(d, R.id.v3));
		assertEquals(View.VISIBLE, visibility(d, R.id.vConsult));
		// The check is at least one rather than an exact count, because consultations posted by
		// other tests can add questions to a doctor.
		assertTrue(list(d, R.id.lvConsult).getCount() >= 1);
		// icon20 is the icon a signed-out user sees, as DDET6_signedOutFollowAsksToSignIn also
		// checks.
		assertEquals(R.drawable.icon20, drawable(d, R.id.ivFocus));
		// Child 0 must be the review seeded at the top of this test.
		View row = list(d, R.id.lvReview).getChildAt(0);
		assertEquals(review, text(row, R.id.tvContent));
		assertEquals(R.drawable.star3, drawable(row, R.id.ivStar5));
	}

	@Test
	public void DDET1_badgesAndEmptySectionsHide() {
		DoctorDetailActivity d = open("uid", "20003");
		assertEquals(View.GONE, visibility(d, R.id.ivVerify));
		assertEquals(View.GONE, visibility(d, R.id.ivSuggest));
		assertEquals(View.INVISIBLE, visibility(d, R.id.v2));
		assertEquals(View.GONE, visibility(d, R.id.vReview)); // (other tests' consultations give 20003 questions)
		assertEquals(R.drawable.star2, drawable(d, R.id.ivStar3)); // grade 30: three of five
		assertEquals(R.drawable.star1, drawable(d, R.id.ivStar4));
	}

	@Test
	public void DDET2_theIntroductionOpens() {
		DoctorDetailActivity d = open("uid", "20001");
		click(d, R.id.llIntroduce);
		DoctorIntroduceActivity page = follow(d, DoctorIntroduceActivity.class);
		assertTrue(text(page, R.id.tvContent).length() > 0);
		// The introduction screen shows exactly the text of the page's own introduction field.
		assertEquals(text(d, R.id.tvIntroduce), text(page, R.id.tvContent));
	}

	@Test
	public void DDET3_theSkillsOpen() {
		DoctorDetailActivity d = open("uid", "20001");
		click(d, R.id.llSkill);
		assertEquals("双眼皮、开眼角、隆鼻", text(follow(d, DoctorSkillActivity.class), R.id.tvContent));
	}

	@Test
	public void DDET4_theHotlineDials() {
		DoctorDetailActivity d = open("uid", "20001");
		click(d, R.id.llTel1);
		// The number is shown in a dialog first; dials then checks the call to that same number.
		assertEquals("4000000000", dialog());
		dials(d, "4000000000");
	}

	@Test
	public void DDET5_onlineScrollsToTheBookingForm() {
		DoctorDetailActivity d = open("uid", "20001");
		ScrollView sv = (ScrollView) d.findViewById(R.id.sv);
		sv.setSmoothScrollingEnabled(false); // Robolectric draws no frames to animate it
		click(d, R.id.llOnline);
		// The largest scrollY is the content height minus the viewport height; for example, 2000
		// and 800 give 1200, which means the form sits at the very bottom.
		assertEquals(sv.getChildAt(0).getHeight() - sv.getHeight(), sv.getScrollY());
	}

	@Test
	public void DDET6_followAndUnfollow() {
		signIn("meimei", "123456");
		DoctorDetailActivity d = open("uid", "20004");
		// The test cannot know whether meimei already follows 20004, so it expects the other icon:
		// icon20 and icon20_1 swap, then swap back.
		int before = drawable(d, R.id.ivFocus), after = before == R.drawable.icon20 ? R.drawable.icon20_1 : R.drawable.icon20;
		click(d, R.id.llFocus);
		waitFor("the icon to flip", () -> drawable(d, R.id.ivFocus) == after);
		click(d, R.id.llFocus);
		waitFor("the icon to flip back", () -> drawable(d, R.id.ivFocus) == before);
	}

	@Test
	public void DDET6_signedOutFollowAsksToSignIn() {
		DoctorDetailActivity d = open("uid", "20004");
		click(d, R.id.llFocus);
		waitFor("the prompt", () -> "请登录后再加关注 ~".equals(dialog()));
		// Signed out, the icon stays on icon20 after the prompt.
		assertEquals(R.drawable.icon20, drawable(d, R.id.ivFocus));
	}

	@Test
	public void DDET7_askThisDoctor() {
		DoctorDetailActivity d = open("uid", "20001");
		click(d, R.id.llConsult);
		ConsultActivity c = follow(d, ConsultActivity.class);
		assertEquals("20001", c.getIntent().getStringExtra("did"));
		assertEquals("咨询 王静 专家", text(c, R.id.tvTitle));
	}

	@Test
	public void DDET9_theAlbumOpens() {
		DoctorDetailActivity d = open("uid", "20001");
		click(d, R.id.llAblum);
		// The album URLs arrive as one comma-joined extra; doctor 20001 has two photos.
		String[] photos = follow(d, AblumActivity.class).getIntent().getStringExtra("ablum").split(",");
		assertEquals(2, photos.length);
		assertTrue(photos[1].endsWith("/img/al20001b"));
	}

	@Test
	public void DDET8_bookAnAppointment() {
		signIn("lily", "123456");
		DoctorDetailActivity d = open("uid", "20001");
		click(d, R.id.tvTime);
		((Wheel) popup().findViewById(R.id.wh2)).setCurrentItem(1);
		popup().findViewById(R.id.tvOK).performClick();
		// Today's date is built the way the label writes it: Calendar.MONTH counts from 0, so 1 is
		// added, and 星期 and the weekday follow.
		Calendar c = Calendar.getInstance();
		String time = text(d, R.id.tvTime);
		assertTrue(time, time.startsWith(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 星期"));
		// wh2 set to item 1 picks the 13:00-15:00 slot.
		assertTrue(time, time.endsWith(" 13:00-15:00"));
		type(d, R.id.edName, "林丽");
		type(d, R.id.edPhone, "13800000001");
		type(d, R.id.edAge, "22");
		type(d, R.id.edRemark, "下午");
		click(d, R.id.tvPost);
		waitFor("the answer", () -> "预约提交成功，请耐心等待审核~".equals(dialog()));
	}

	@Test
	public void DDET8_anEmptyBookingFails() {
		signIn("lily", "123456");
		DoctorDetailActivity d = open("uid", "20001");
		click(d, R.id.tvPost);
		waitFor("the answer", () -> "预约提交失败".equals(dialog()));
	}

	@Test
	public void DDET8_aBookingWithNoStateFailsAfterOneThatPassed() throws Exception {
		signIn("lily", "123456");
		DoctorDetailActivity d = open("uid", "20002");
		click(d, R.id.tvTime);
		// OK with the wheels untouched takes the first slot.
		popup().findViewById(R.id.tvOK).performClick();
		type(d, R.id.edName, "林丽");
		type(d, R.id.edPhone, "13800000001");
		click(d, R.id.tvPost);
		waitFor("the first answer", () -> "预约提交成功，请耐心等待审核~".equals(dialog()));
		// After keysExpire(true), the same form posted a second time comes back as a failure.
		keysExpire(true);
		click(d, R.id.tvPost);
		waitFor("the second answer", () -> "预约提交失败".equals(dialog()));
	}

	@Test
	public void DDET10_thePinnedActionsShowOnceTheRowScrollsAway() {
		DoctorDetailActivity d = open("uid", "20001");
		ScrollView sv = (ScrollView) d.findViewById(R.id.sv);
		// Scrolling past llGroup's bottom takes the action row out of sight, so its pinned copy
		// llGroup1 shows.
		sv.scrollTo(0, d.findViewById(R.id.llGroup).getBottom());
		waitFor("the pinned row", () -> visibility(d, R.id.llGroup1) == View.VISIBLE);
		sv.scrollTo(0, 0);
		// Back at the top the original row is visible again, and the pinned copy hides.
		waitFor("the pinned row to hide", () -> visibility(d, R.id.llGroup1) == View.GONE);
	}

	@Test
	public void DDET11_openedToBookTheFormTakesTheFocus() {
		DoctorDetailActivity d = open("uid", "20001", "order", "1");
		// With order "1" the page opens with the booking form vOrder focused.
		assertTrue(d.findViewById(R.id.vOrder).isFocused());
	}

	@Test
	public void DDET1_anUnknownDoctorCloses() {
		DoctorDetailActivity d = start(DoctorDetailActivity.class, "uid", "0");
		// uid "0" matches no doctor; the page finishes on its own, so the test waits for it.
		waitFor("the page to close", d::isFinishing);
	}

	@Test
	public void DDET12_closingEndsThePinnedRowWatcher() {
		DoctorDetailActivity d = open("uid", "20001");
		click(d, R.id.llBack);
		// pool is cast to ThreadPoolExecutor to read its active count; zero means the pinned-row
		// task stopped once back was pressed.
		waitFor("the watcher to end", () -> ((ThreadPoolExecutor) d.pool).getActiveCount() == 0);
	}

	@Test
	public void DDET12_backCloses() {
		DoctorDetailActivity d = open("uid", "20001");
		click(d, R.id.llBack);
		assertTrue(d.isFinishing());
	}
}
