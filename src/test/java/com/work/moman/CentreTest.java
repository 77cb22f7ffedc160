/*
 * Gives the consultation and cash-back tests a new customer each: newUser requests an SMS code for
 * numbers made of 1370077 and a four-digit counter until one is accepted, registers with that code
 * and signs in. CenterActivity.user then holds the uid and session_id that claim and withdraw
 * send.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;

import apistub.ApiStub;

/**
 * Base of the consultation and cash-back tests: each test works as a customer of its own, so what it finds is what
 * it made, whatever the other tests did to the stand-in's state.
 */
public abstract class CentreTest extends AppTest {
	/**
	 * Shared by every subclass in a run and only ever incremented, so no number is tried twice.
	 */
	private static int users = 0;

	/** Registers a fresh customer (with the SMS code the stand-in sent), signs in as them and returns their uid. */
	protected static String newUser() {
		String phone;
		do
			phone = String.format("1370077%04d", ++users);
		while (!"000".equals(call("post", "user/sendsms/", "phone", phone).optString("state")));
		String name = "centre" + phone;
		assertEquals("000", call("post", "user/reg/", "phone", phone, "username", name, "email", name + "@example.com", "password", "123456",
				"confirmpassword", "123456", "code", ApiStub.smsCode(phone)).optString("ustate"));
		signIn(name, "123456");
		// The uid comes from the user that signIn stored.
		return CenterActivity.user.getUid();
	}

	/** The signed-in customer claims cash-back on a purchase of the amount. */
	protected static void claim(String amount) {
		upload("fanli/upload_process/", "uid", CenterActivity.user.getUid(), "session_id", CenterActivity.user.getSession_id(), "user_name",
				"centre", "mobile", "13700770000", "consum_time", "2014-03-01", "amount", amount);
	}

	/** The signed-in customer withdraws the amount to the Alipay account. */
	protected static void withdraw(String amount, String account) {
		call("post", "fanli/putRecords/", "uid", CenterActivity.user.getUid(), "session_id", CenterActivity.user.getSession_id(), "card_num",
				account, "amount", amount, "type", "0");
	}
}
