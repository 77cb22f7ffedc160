/*
 * Robolectric tests of an institution's page, opened by uid through openPage once its name has
 * shown. They cover its details, badges, album and reviews, the empty and unknown cases, the
 * introduction, the booking scroll, the hotline, the album screen, follow and the booking form.
 * 30001 is the full case, 30002 the empty one, and 30003 the one whose follow state is flipped.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ScrollView;

import apistub.ApiStub;

import org.junit.Test;

/** An institution's page (IDET). */
public class InstitutionDetailActivityTest extends DoctorsTestBase {
	private static InstitutionDetailActivity open(String uid) {
		return openPage(InstitutionDetailActivity.class, "uid", uid);
	}

	@Test
	public void IDET1_theDetailsWithAlbumAndReviews() {
		// The nanoTime suffix makes the review unique, so row 0 must be the one this run posted.
		String review = "环境很好" + System.nanoTime();
		ApiStub.review("30001", "小林", review, "50");
		InstitutionDetailActivity d = open("30001");
		assertEquals("北京丽人医疗美容医院", text(d, R.id.tvName));
		assertEquals("北京市东城区东直门南大街1号", text(d, R.id.tvAddress));
		assertEquals("010-60000001", text(d, R.id.tvTel));
		assertEquals(View.VISIBLE, visibility(d, R.id.ivSuggest));
		assertEquals(View.VISIBLE, visibility(d, R.id.v3));
		assertEquals(View.INVISIBLE, visibility(d, R.id.v4));
		// grzy_icon12 is the not-followed icon; following switches it to grzy_icon13.
		assertEquals(R.drawable.grzy_icon12, drawable(d, R.id.ivFocus));
		View row = list(d, R.id.lvReview).getChildAt(0);
		assertEquals(review, text(row, R.id.tvContent));
		assertEquals(R.drawable.star3, drawable(row, R.id.ivStar5)); // score 50: five of five
	}

	@Test
	public void IDET1_anEmptyAlbumAndNoReviewsHide() {
		InstitutionDetailActivity d = open("30002");
		assertEquals(View.GONE, visibility(d, R.id.ivSuggest));
		// 30002 has no album photos and no reviews, so both sections are GONE.
		assertEquals(View.GONE, visibility(d, R.id.vAblum));
		assertEquals(View.GONE, visibility(d, R.id.vReview));
	}

	@Test
	public void IDET1_anUnknownInstitutionCloses() {
		InstitutionDetailActivity d = start(InstitutionDetailActivity.class, "uid", "0");
		// uid "0" matches no institution; the page finishes on its own, so the test waits for it.
		waitFor("the page to close", d::isFinishing);
	}

	@Test
	public void IDET2_theIntroductionOpens() {
		InstitutionDetailActivity d = open("30001");
		click(d, R.id.llIntroduce);
		InstitutionIntroduceActivity page = follow(d, InstitutionIntroduceActivity.class);
		assertTrue(text(page, R.id.tvContent).length() > 0);
		// The introduction screen shows exactly the page's own introduction text.
		assertEquals(text(d, R.id.tvIntroduce), text(page, R.id.tvContent));
	}

	@Test
	public void IDET3_orderScrollsToTheBookingForm() {
		InstitutionDetailActivity d = open("30001");
		ScrollView sv = (ScrollView) d.findViewById(R.id.sv);
		sv.setSmoothScrollingEnabled(false); // Robolectric draws no frames to animate it
		click(d, R.id.llOrder);
		// Scrolled fully down: the child's height minus the viewport's height is the largest
		// scrollY the ScrollView allows.
		assertEquals(sv.getChildAt(0).getHeight() - sv.getHeight(), sv.getScrollY());
	}

	@Test
	public void IDET4_theHotlineDials() {
		InstitutionDetailActivity d = open("30001");
		click(d, R.id.llTel);
		// The number is shown in a dialog first, and dials then checks the call to it.
		assertEquals("4000000000", dialog());
		dials(d, "4000000000");
	}

	@Test
	public void IDET5_theAlbumOpens() {
		InstitutionDetailActivity d = open("30001");
		click(d, R.id.llAblum);
		String[] photos = follow(d, AblumActivity.class).getIntent().getStringExtra("ablum").split(",");
		// Three comma-joined photo URLs; the third ends in this institution's album name.
		assertEquals(3, photos.length);
		assertTrue(photos[2].endsWith("/img/al30001c"));
	}

	@Test
	public void IDET6_followAndUnfollow() {
		signIn("meimei", "123456");
		InstitutionDetailActivity d = open("30003");
		// The test cannot know whether meimei already follows 30003, so it expects the other icon
		// first and then the original one again.
		int before = drawable(d, R.id.ivFocus), after = before == R.drawable.grzy_icon12 ? R.drawable.grzy_icon13 : R.drawable.grzy_icon12;
		click(d, R.id.ivFocus);
		waitFor("the icon to flip", () -> drawable(d, R.id.ivFocus) == after);
		click(d, R.id.ivFocus);
		waitFor("the icon to flip back", () -> drawable(d, R.id.ivFocus) == before);
	}

	@Test
	public void IDET7_bookTheInstitution() {
		signIn("lily", "123456");
		InstitutionDetailActivity d = open("30001");
		click(d, R.id.tvTime);
		// OK with the wheels untouched takes the first slot, which for this page is 9:00-11:00.
		popup().findViewById(R.id.tvOK).performClick();
		assertTrue(text(d, R.id.tvTime).endsWith(" 9:00-11:00"));
		type(d, R.id.edName, "林丽");
		type(d, R.id.edPhone, "13800000001");
		// Name and phone are the only fields typed; age and remark stay empty.
		click(d, R.id.tvPost);
		// the stand-in refuses a booking that names no doctor or institution
		waitFor("the answer", () -> "预约提交成功，请耐心等待审核~".equals(dialog()));
	}

	@Test
	public void IDET8_backCloses() {
		InstitutionDetailActivity d = open("30001");
		click(d, R.id.llBack);
		// Back finishes the page directly, with no confirmation dialog.
		assertTrue(d.isFinishing());
	}
}
