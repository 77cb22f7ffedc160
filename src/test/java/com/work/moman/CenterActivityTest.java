package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CenterActivityTest extends AppTest {
	@Test
	public void signInShowsTheProfile() {
		CenterActivity center = start(CenterActivity.class);
		click(center, R.id.tvLogin);
		LoginActivity login = follow(center, LoginActivity.class);
		type(login, R.id.edUser, "lily");
		type(login, R.id.edPwd, "123456");
		click(login, R.id.tvLogin);
		waitFor("sign-in", login::isFinishing);
		assertEquals("lily", CenterActivity.user.getUsername());
		comeBack(center);
		assertEquals(View.VISIBLE, center.findViewById(R.id.llInfo).getVisibility());
		assertEquals("lily", ((TextView) center.findViewById(R.id.tvName)).getText().toString());
	}

	@Test
	public void wrongPasswordIsRefused() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.edUser, "lily");
		type(login, R.id.edPwd, "wrong");
		click(login, R.id.tvLogin);
		waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertNull(CenterActivity.user);
	}
}
