/*
 * Tests the personal centre. Signing in shows the profile, the entries need a signed-in user, and
 * logout clears CenterActivity.user and NewService.num. The bottom bar finishes the screen, and
 * the newconsult broadcast drives the new-answers badge. NewService.num and CenterActivity.user
 * are static, so the tests set or read them directly.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.work.moman.service.NewService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CenterActivityTest extends AppTest {
	/**
	 * The hint shown in a dialog when an entry or logout is tapped while signed out.
	 */
	private static final String NOT_SIGNED_IN = "您尚未登录，请登录个先~";

	@Test
	public void ctr1ProfileShowsAfterSignIn() {
		CenterActivity center = start(CenterActivity.class);
		click(center, R.id.tvLogin);
		LoginActivity login = follow(center, LoginActivity.class);
		type(login, R.id.edUser, "lily");
		type(login, R.id.edPwd, "123456");
		click(login, R.id.tvLogin);
		waitFor("sign-in", login::isFinishing);
		// comeBack resumes the centre after the login screen has finished, and that is when the
		// profile block replaces the hint.
		comeBack(center);
		assertEquals(View.VISIBLE, visibility(center, R.id.llInfo));
		assertEquals(View.GONE, visibility(center, R.id.llHint));
		assertEquals("lily", text(center, R.id.tvName));
	}

	@Test
	public void ctr2LoginAndRegisterOpen() {
		CenterActivity center = start(CenterActivity.class);
		click(center, R.id.tvLogin);
		follow(center, LoginActivity.class);
		click(center, R.id.tvRegister);
		follow(center, RegisterActivity.class);
	}

	@Test
	public void ctr3DetailOpensForTheUser() {
		signIn("lily", "123456");
		CenterActivity center = start(CenterActivity.class);
		click(center, R.id.ivDetail);
		assertEquals("10001", follow(center, CenterDetailActivity.class).getIntent().getStringExtra("uid"));
	}

	@Test
	public void ctr4EntriesOpenOnlyWhenSignedIn() {
		CenterActivity center = start(CenterActivity.class);
		click(center, R.id.llOrder);
		assertEquals(NOT_SIGNED_IN, dialog());
		assertNull(shadowOf(center).getNextStartedActivity());

		signIn("lily", "123456");
		// ids and screens are parallel arrays: tapping each entry must start the screen at the
		// same index. The topic entry also passes the user's uid, and the consult entry passes
		// their thumb.
		int[] ids = { R.id.llOrder, R.id.llTopic, R.id.llFocus, R.id.llConsult, R.id.llLetter, R.id.llCash };
		String[] screens = { "CenterOrderActivity", "CenterTopicActivity", "CenterFocusActivity", "CenterConsultActivity",
				"CenterLetterActivity", "CenterCashActivity" };
		for (int i = 0; i < ids.length; i++) {
			click(center, ids[i]);
			Intent intent = started(center, screens[i]);
			if (ids[i] == R.id.llTopic)
				assertEquals("10001", intent.getStringExtra("uid"));
			if (ids[i] == R.id.llConsult)
				assertEquals(CenterActivity.user.getThumb(), intent.getStringExtra("thumb"));
		}
	}

	@Test
	public void ctr5Logout() {
		CenterActivity out = start(CenterActivity.class);
		click(out, R.id.llLogout);
		assertEquals(NOT_SIGNED_IN, dialog());

		signIn("lily", "123456");
		// Setting num to 2 before starting makes ivNew show. Logout must reset num to 0 and hide
		// the badge along with the profile.
		NewService.num = 2;
		CenterActivity center = start(CenterActivity.class);
		assertEquals(View.VISIBLE, visibility(center, R.id.ivNew));
		click(center, R.id.llLogout);
		waitFor("the logout", () -> "注销成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertNull(CenterActivity.user);
		assertEquals(0, NewService.num);
		assertEquals(View.VISIBLE, visibility(center, R.id.llHint));
		assertEquals(View.GONE, visibility(center, R.id.llInfo));
		assertEquals(View.GONE, visibility(center, R.id.ivNew));
	}

	@Test
	public void ctr6BottomBar() {
		CenterActivity center = start(CenterActivity.class);
		click(center, R.id.llHome);
		assertTrue(center.isFinishing());
		// Home only finishes the centre and starts nothing. The other two entries finish it and
		// start their screen, and the doctor list gets no type extra.
		assertNull(shadowOf(center).getNextStartedActivity());

		center = start(CenterActivity.class);
		click(center, R.id.llJigou);
		assertTrue(center.isFinishing());
		started(center, "InstitutionActivity");

		center = start(CenterActivity.class);
		click(center, R.id.llZhuanjia);
		assertTrue(center.isFinishing());
		assertFalse(started(center, "DoctorActivity").hasExtra("type"));
	}

	@Test
	public void ctr7NewAnswersBadge() {
		CenterActivity center = start(CenterActivity.class);
		NewService.num = 3;
		// NewService.num is set before each newconsult broadcast, and idle() delivers it: 3 shows
		// the badge with "3", and 0 hides both.
		center.sendBroadcast(new Intent("newconsult"));
		idle();
		assertEquals(View.VISIBLE, visibility(center, R.id.ivNew));
		assertEquals("3", text(center, R.id.tvNum));
		NewService.num = 0;
		center.sendBroadcast(new Intent("newconsult"));
		idle();
		assertEquals(View.GONE, visibility(center, R.id.ivNew));
		assertEquals(View.GONE, visibility(center, R.id.tvNum));
	}
}
