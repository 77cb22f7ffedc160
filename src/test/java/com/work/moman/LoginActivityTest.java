/*
 * Drives the sign-in screen through its three exits. A wrong password shows a refusal and leaves
 * CenterActivity.user null, and the right password finishes the screen and saves the user and
 * password settings. The register link finishes the screen and opens RegisterActivity, and the
 * back control only finishes it.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginActivityTest extends AppTest {
	@Test
	public void login1SignInOrTheRefusal() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.edUser, "lily");
		type(login, R.id.edPwd, "wrong");
		click(login, R.id.tvLogin);
		waitFor("the refusal", () -> "用户名或密码错误".equals(dialog()));
		assertNull(CenterActivity.user);
		// The same screen is reused after the refusal, so only the password is retyped and the
		// user field still holds lily.
		type(login, R.id.edPwd, "123456");
		click(login, R.id.tvLogin);
		waitFor("sign-in", login::isFinishing);
		assertEquals("10001", CenterActivity.user.getUid());
		assertEquals("lily", setting("user"));
		assertEquals("123456", setting("password"));
	}

	@Test
	public void login2RegisterOpens() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.tvRegister);
		assertTrue(login.isFinishing());
		follow(login, RegisterActivity.class);
	}

	@Test
	public void login3BackCloses() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.llBack);
		assertTrue(login.isFinishing());
	}
}
