/*
 * Drives the registration screen: asking for an SMS code, refusals for taken or invalid numbers,
 * registering with a code, and the links back. ApiStub.smsCode reads the code the server issued,
 * so reg2RegisterSignsIn can type the real code after a wrong one. phone() and askCode are static
 * and package-visible, so other tests in the package can reuse them to register fresh users.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import apistub.ApiStub;

import org.junit.Test;

public class RegisterActivityTest extends AppTest {
	/**
	 * The start is 13900000000 plus the clock's last seven digits times ten; a clock ending in
	 * 1234567 gives 13912345670, and each call to phone() then adds one.
	 */
	private static long phones = 13900000000L + System.currentTimeMillis() % 10000000 * 10;

	/** A phone number nobody has registered in this run. */
	static String phone() {
		return String.valueOf(phones++);
	}

	/** Types the phone and asks for the SMS code; returns the screen once the code is sent. */
	static RegisterActivity askCode(String phone) {
		RegisterActivity reg = start(RegisterActivity.class);
		type(reg, R.id.edPhone, phone);
		click(reg, R.id.tvCheck);
		waitFor("the code", () -> "短信码已发送,请注意接收".equals(dialog()));
		return reg;
	}

	@Test
	public void reg1SmsCode() {
		String phone = phone();
		RegisterActivity reg = askCode(phone);
		TextView check = (TextView) reg.findViewById(R.id.tvCheck);
		assertFalse(check.isEnabled());
		// The button stays disabled and counts down as 重发(n), with n a number.
		waitFor("the countdown", () -> check.getText().toString().matches("重发\\(\\d+\\)"));
		assertEquals(6, ApiStub.smsCode(phone).length());

		// 13800000001 is expected to be registered on the server already, so the request is
		// refused and the button is enabled again.
		RegisterActivity again = start(RegisterActivity.class);
		type(again, R.id.edPhone, "13800000001");
		click(again, R.id.tvCheck);
		waitFor("the refusal", () -> "该手机已被注册".equals(dialog()));
		assertTrue(again.findViewById(R.id.tvCheck).isEnabled());
	}

	/** The server refuses to send a code (not a mobile number): the user is told and can ask again. */
	@Test
	public void reg1ARefusedRequestCanBeRepeated() {
		RegisterActivity reg = start(RegisterActivity.class);
		// A number starting with 2 passes the screen's own check, so the refusal comes from the
		// server.
		type(reg, R.id.edPhone, "23800000001");
		click(reg, R.id.tvCheck);
		assertEquals("短信码发送失败", message("the refusal"));
		assertTrue(reg.findViewById(R.id.tvCheck).isEnabled());
	}

	@Test
	public void reg2RegisterSignsIn() {
		String phone = phone();
		RegisterActivity reg = askCode(phone);
		type(reg, R.id.edPwd, "abc123");
		// A wrong code goes first, so the refusal is seen before the real code registers the same
		// phone.
		type(reg, R.id.edCheck, "x");
		click(reg, R.id.tvPost);
		waitFor("the refusal", () -> "注册失败".equals(dialog()));
		type(reg, R.id.edCheck, ApiStub.smsCode(phone));
		click(reg, R.id.tvPost);
		waitFor("the welcome", () -> "注册成功".equals(dialog()));
		assertEquals(phone, CenterActivity.user.getUsername());
		assertEquals(phone, setting("user"));
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(reg.isFinishing());
	}

	@Test
	public void reg3LoginOpens() {
		RegisterActivity reg = start(RegisterActivity.class);
		click(reg, R.id.llLogin);
		assertTrue(reg.isFinishing());
		follow(reg, LoginActivity.class);
	}

	@Test
	public void reg4BackCloses() {
		RegisterActivity reg = start(RegisterActivity.class);
		click(reg, R.id.llBack);
		assertTrue(reg.isFinishing());
	}

	@Test
	public void anEmptyPhoneOrAShortPasswordIsPointedOut() {
		RegisterActivity reg = start(RegisterActivity.class);
		// With an empty phone the screen itself objects and the button stays enabled; a
		// 5-character password is one short of the minimum of 6.
		click(reg, R.id.tvCheck);
		assertEquals("手机号码输入有误", dialog());
		assertTrue(reg.findViewById(R.id.tvCheck).isEnabled());
		type(reg, R.id.edPhone, phone());
		type(reg, R.id.edPwd, "12345");
		click(reg, R.id.tvPost);
		assertEquals("请输入6-20位的密码", dialog());
		assertEquals(null, CenterActivity.user);
	}
}
