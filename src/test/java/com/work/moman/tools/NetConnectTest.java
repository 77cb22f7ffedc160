/*
 * Exercises the web API end to end against the server that ApiStub.start() brings up once for the
 * class; ApiStub's static hooks also read sent SMS codes, post doctor answers and review cash.
 * Most requests go through AppTest's call() and upload(), which take a path and key-value pairs.
 * raw() instead sends a full URL straight through SimplesBaseNet, to test the app key and wenhash
 * underneath. Tests that need a signed-in user make a fresh one with newUser(), and the state
 * codes they assert, "000" for success among them, record the server's rules.
 */
package com.work.moman.tools;

import static com.work.moman.AppTest.call;
import static com.work.moman.AppTest.offline;
import static com.work.moman.AppTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanterel.simples.net.SimplesBaseNet;
import com.lanterel.simples.security.WeiDigest;

import apistub.ApiStub;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/** The web API's protocol and rules, through NetConnect as the screens call it, against the stand-in server. */
public class NetConnectTest {
	/**
	 * The server's base URL as ApiStub.start() returns it; it ends in a slash, as base + "api/"
	 * shows, and reply pictures must start with it.
	 */
	private static String base;

	@BeforeClass
	public static void startServer() {
		base = ApiStub.start(); // sets moman.api before NetConnect's class loads
	}

	/**
	 * out[0] is read right after getResultFromNet, so the callback must have run by then; the
	 * one-element array lets the lambda hand the text out. An answer that is not a JSON object
	 * makes the JSONObject constructor throw JSONException.
	 */
	private static JSONObject raw(String type, String url, Map<String, String> map) throws Exception {
		String[] out = {null};
		new SimplesBaseNet(s -> out[0] = s).getResultFromNet(type, url, map);
		return new JSONObject(out[0]);
	}

	/** Registers a new user with the SMS code the stand-in sent and signs in as that user. */
	private static JSONObject newUser() throws JSONException {
		// The result always has eleven digits, because 10000000 + (int)(r * 89999999) stays within
		// 10000000..99999998; for example, r = 0.5 gives 13954999999. A random number keeps runs
		// from reusing a phone, which the server refuses with "066".
		String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
		assertEquals("000", call("get", "user/sendsms/", "phone", phone).getString("state"));
		String code = ApiStub.smsCode(phone);
		String[] reg = {"username", phone, "email", "", "phone", phone, "code", code, "device_sn", phone, "password", "secret1",
				"confirmpassword", "secret1", "utype", "1"};
		// The phone also serves as username and device_sn, and reg/ answers with ustate rather
		// than state.
		assertEquals("000", call("post", "user/reg/", reg).getString("ustate"));
		// The sign-in answer is returned so that callers can read its uid and session_id.
		return call("post", "user/signin/", "username", phone, "password", "secret1", "remember", "1");
	}

	@Test
	public void keyAndWenhashAreChecked() throws Exception {
		String api = base + "api/";
		Map<String, String> login = new HashMap<>();
		login.put("username", "lily");
		login.put("password", "123456");
		// With "12" where the key belongs, the server answers with an error instead of data.
		assertTrue(raw("get", api + "items/allItems/12", null).has("error"));
		// The key is the WeiDigest password of the token that auth/login returns, and every later
		// URL carries it.
		String key = new WeiDigest().getPassword(raw("post", api + "auth/login/YOUR_APP_KEY", null).getString("token"));
		assertTrue(raw("get", api + "items/allItems/" + key, null).has("data"));
		// Each sign-in gets its own copy of login, so the map sent holds exactly what login held
		// at that moment; this first one lacks a wenhash and is refused.
		assertTrue(raw("post", api + "user/signin/" + key, new HashMap<>(login)).has("error"));
		login.put("wenhash", raw("post", api + "auth/hash/" + key, null).getString("paramval"));
		assertEquals("000", raw("post", api + "user/signin/" + key, new HashMap<>(login)).getString("ustate"));
		assertTrue("a wenhash serves once", raw("post", api + "user/signin/" + key, new HashMap<>(login)).has("error"));
	}

	@Test
	public void aRequestThatFailsStillAnswers() {
		// out starts as nulls, so the two checks for an empty string prove that both callbacks ran
		// while offline() was in force.
		String[] out = {null, null};
		offline(() -> {
			NetConnect.getInstance().connect("get", "items/allItems/", null, s -> out[0] = s);
			NetConnect.getInstance().upload("customer/ask/", new HashMap<>(), s -> out[1] = s);
		});
		assertEquals("", out[0]);
		assertEquals("", out[1]);
	}

	@Test
	public void aGetValueArrivesWhole() throws Exception {
		// Posting needs a signed-in user; signInAndRegistration shows a signed-out addTopic
		// refused with "001".
		newUser();
		// A space, &, =, + and % each change a query string if sent raw, so finding the topic by
		// this exact text shows the GET value was encoded whole.
		String kw = "术后 a&b=c+d 100%";
		String weibo = upload("topic/addTopic/", "content", kw, "items", "瘦脸").getString("weibo_id");
		assertEquals(weibo, call("get", "topic/topicSearch/", "kw", kw, "page", "1").getJSONArray("data").getJSONObject(0).getString("weibo_id"));
	}

	@Test
	public void anAnswerNobodyReadsStillFreesTheConnection() throws Exception {
		String login = base + "api/auth/login/YOUR_APP_KEY";
		// Built without a listener, so the first two answers, one from a post and one from an
		// upload, are never read.
		SimplesBaseNet net = new SimplesBaseNet();
		net.getResultFromNet("post", login, null);
		net.upload(login, new HashMap<String, Object>());
		String[] out = {null};
		net.setOnAnalyzeJSON(s -> out[0] = s);
		// The test's point: this third request still gets its token after the two unread answers.
		net.getResultFromNet("post", login, null);
		assertTrue(new JSONObject(out[0]).has("token"));
	}

	@Test
	public void signInAndRegistration() throws Exception {
		// Codes here: "001" for a wrong password, "002" for a malformed phone, "022" for a second
		// code to the same phone, "033" for a wrong code, and "066" for a phone already
		// registered.
		assertEquals("001", call("post", "user/signin/", "username", "lily", "password", "wrong", "remember", "1").getString("ustate"));
		JSONObject in = call("post", "user/signin/", "username", "13800000001", "password", "123456", "remember", "1");
		assertEquals("000", in.getString("ustate"));
		assertEquals("lily", in.getString("username"));
		assertEquals("10001", call("get", "user/getinfo/", "uid", in.getString("uid")).getJSONObject("data").getString("uid"));

		String phone = "13712345678";
		assertEquals("002", call("get", "user/sendsms/", "phone", "1234").getString("state"));
		assertEquals("000", call("get", "user/sendsms/", "phone", phone).getString("state"));
		assertEquals("022", call("get", "user/sendsms/", "phone", phone).getString("state"));
		// wrong is chosen to differ from code: "111111" when the code happens to be "000000", and
		// "000000" otherwise.
		String code = ApiStub.smsCode(phone), wrong = code.equals("000000") ? "111111" : "000000";
		String[] reg = {"username", phone, "email", "", "phone", phone, "code", wrong, "device_sn", phone, "password", "secret1",
				"confirmpassword", "secret1", "utype", "1"};
		assertEquals("033", call("post", "user/reg/", reg).getString("ustate"));
		// Index 7 is the value after "code", since the pairs sit at 0-1, 2-3, 4-5 and 6-7.
		reg[7] = code;
		assertEquals("000", call("post", "user/reg/", reg).getString("ustate"));
		assertEquals("066", call("post", "user/reg/", reg).getString("ustate"));
		assertEquals("066", call("get", "user/sendsms/", "phone", phone).getString("state"));
		assertEquals("000", call("post", "user/signin/", "username", phone, "password", "secret1", "remember", "1").getString("ustate"));
		assertEquals("000", call("post", "user/logout/").getString("sessionClear"));
		assertEquals("001", upload("topic/addTopic/", "content", "x", "items", "null").getString("state"));
	}

	@Test
	public void postedTopicAndCommentsAppearAndPage() throws Exception {
		newUser();
		JSONArray before = call("get", "topic/topicListWithOrder/", "order", "1", "page", "1").getJSONArray("data");
		String weibo = upload("topic/addTopic/", "content", "术后第一天 day1", "items", "瘦脸").getString("weibo_id");
		File pic = File.createTempFile("pic", "");
		Files.write(pic.toPath(), new byte[] {1, 2, 3});
		assertEquals("000", upload("topic/addTopicPic/", "weibo_id", weibo, "attachPic", pic).getString("state"));
		JSONArray page1 = call("get", "topic/topicListWithOrder/", "order", "1", "page", "1").getJSONArray("data");
		JSONArray page2 = call("get", "topic/topicListWithOrder/", "order", "1", "page", "2").getJSONArray("data");
		// The new topic leads page 1, page 1 keeps its length, and the old last entry moves to the
		// head of page 2; with pages of n entries, before[n-1] becomes page2[0]. This assumes page
		// 1 was full before posting, or page 2 would be empty and getJSONObject(0) would throw.
		assertEquals(weibo, page1.getJSONObject(0).getString("weibo_id"));
		assertEquals(before.length(), page1.length());
		assertEquals(before.getJSONObject(before.length() - 1).getString("weibo_id"), page2.getJSONObject(0).getString("weibo_id"));
		assertEquals(weibo, call("get", "topic/topicSearch/", "kw", "术后第一天", "page", "1").getJSONArray("data").getJSONObject(0).getString("weibo_id"));
		assertEquals(weibo, call("get", "topic/flow/", "tags", "瘦脸", "page", "1").getJSONArray("data").getJSONObject(0).getString("weibo_id"));

		// A comment on 999, a content id with no topic, is refused with "003"; commentTo "0" is
		// used for the top-level comment and the first comment's id for the reply.
		assertEquals("003", upload("comments/sendcomment/", "type", "topic", "commentTo", "0", "contentid", "999", "comment", "hi").getString("state"));
		assertEquals("000", upload("comments/sendcomment/", "type", "topic", "commentTo", "0", "contentid", weibo, "comment", "first").getString("state"));
		JSONObject first = call("get", "comments/Gcomments/", "type", "topic", "contentid", weibo, "page", "1").getJSONArray("data").getJSONObject(0);
		assertEquals("first", first.getString("comment"));
		assertEquals("000", upload("comments/sendcomment/", "type", "topic", "commentTo", first.getString("id"), "contentid", weibo, "comment", "reply",
				"attachPic", pic).getString("state"));
		// Index 1 is the reply: floor 2 under the first comment, that comment's id as pcid,
		// is_reply "1", and a picture URL on this server.
		JSONObject reply = call("get", "comments/Gcomments/", "type", "topic", "contentid", weibo, "page", "1").getJSONArray("data").getJSONObject(1);
		assertEquals("2", reply.getString("floor"));
		assertEquals(first.getString("id"), reply.getString("pcid"));
		assertEquals("1", reply.getString("is_reply"));
		assertTrue(reply.getString("picture").startsWith(base));
		assertEquals(0, call("get", "comments/Gcomments/", "type", "topic", "contentid", weibo, "page", "2").getJSONArray("data").length());
	}

	@Test
	public void followAddedAndRemoved() throws Exception {
		// Signs out first, since an earlier test can leave a user signed in; following then gets
		// "001".
		call("post", "user/logout/");
		assertEquals("001", call("post", "sns/add/", "followuser", "20001").getString("state"));
		newUser();
		// Following 10001 is refused with "003", while 20001 can be followed.
		assertEquals("003", call("post", "sns/add/", "followuser", "10001").getString("state"));
		assertEquals("0", call("get", "sns/getstate/", "followuser", "20001").getString("follow"));
		assertEquals("000", call("post", "sns/add/", "followuser", "20001").getString("state"));
		assertEquals("1", call("get", "sns/getstate/", "followuser", "20001").getString("follow"));
		JSONArray mine = call("get", "sns/myfavorites/", "type", "2", "page", "1").getJSONArray("data");
		assertEquals(1, mine.length());
		assertEquals("20001", mine.getJSONObject(0).getString("user_id"));
		// sns/plus/ removes the follow, so the state goes back to "0" and the list is empty.
		assertEquals("000", call("post", "sns/plus/", "followuser", "20001").getString("state"));
		assertEquals("0", call("get", "sns/getstate/", "followuser", "20001").getString("follow"));
		assertEquals(0, call("get", "sns/myfavorites/", "type", "2", "page", "1").getJSONArray("data").length());
	}

	@Test
	public void consultationAskedAndAnswered() throws Exception {
		String me = newUser().getString("uid");
		// Asking 10001 is refused with "003"; 20001 takes the question, gives a qid and leaves no
		// unread answers yet.
		assertEquals("003", upload("customer/ask/", "title", "q", "description", "q", "position", "null", "toUid", "10001", "share", "0", "sex", "null",
				"address", "null").getString("postState"));
		JSONObject asked = upload("customer/ask/", "title", "眼睛肿", "description", "眼睛肿", "position", "双眼皮", "toUid", "20001", "share", "1",
				"sex", "null", "address", "null");
		String qid = asked.getString("qid");
		assertEquals("000", asked.getString("postState"));
		assertEquals(0, call("get", "user/uState/", "type", "answer").getInt("data"));

		// ApiStub.answer posts 20001's reply, so uState of type answer counts one unread; reading
		// it through getAns clears the count to 0.
		ApiStub.answer(qid, "20001", "冷敷");
		assertEquals(1, call("get", "user/uState/", "type", "answer").getInt("data"));
		JSONObject ans = call("post", "userV2/myQuestion/", "page", "1").getJSONArray("data").getJSONObject(0).getJSONArray("ans").getJSONObject(0);
		assertEquals("20001", ans.getString("uid"));
		assertEquals("1", ans.getString("new_comment"));
		JSONObject talk = call("get", "doctorV2/getAns/", "qid", qid, "fromuid", "20001");
		assertEquals("冷敷", talk.getJSONArray("talks").getJSONObject(1).getString("content"));
		assertEquals(me, talk.getJSONArray("talks").getJSONObject(0).getString("fuid"));
		assertEquals(0, call("get", "user/uState/", "type", "answer").getInt("data"));

		// Talk to 20002, who has not answered this question, is refused with "003".
		assertEquals("003", upload("doctor/talk/", "qid", qid, "comment", "hi", "fuid", "20002", "touid", "20002").getString("postState"));
		assertEquals("000", upload("doctor/talk/", "qid", qid, "comment", "多久", "fuid", "20001", "touid", "20001").getString("postState"));
		ApiStub.answer(qid, "20001", "十五分钟");
		assertEquals(1, call("get", "user/uState/", "type", "answer").getInt("data"));
		// gettalks lists my 多久 first and then the 十五分钟 answer, and reading it clears the count
		// again.
		JSONArray talks = call("get", "doctorV2/gettalks/", "qid", qid, "uid", "20001", "page", "1").getJSONArray("data");
		assertEquals(me, talks.getJSONObject(0).getString("fuid"));
		assertEquals("20001", talks.getJSONObject(1).getString("fuid"));
		assertEquals(0, call("get", "user/uState/", "type", "answer").getInt("data"));
	}

	@Test
	public void withdrawalOverTheBalanceRefused() throws Exception {
		JSONObject in = newUser();
		String uid = in.getString("uid"), session = in.getString("session_id");
		assertEquals("001", call("post", "fanli/get_fanli_list/", "uid", uid, "page", "1", "session", "forged").getString("state"));
		// After this 800 spend, ApiStub.reviewCash(uid, "1", "40.00", "8") shows up in the list as
		// money 40.00 and score 8.
		assertEquals("000", upload("fanli/upload_process/", "uid", uid, "session_id", session, "user_name", "a", "mobile", "139", "consum_time", "2014-3-1",
				"amount", "800", "remark", null).getString("state"));
		ApiStub.reviewCash(uid, "1", "40.00", "8");
		JSONObject list = call("post", "fanli/get_fanli_list/", "uid", uid, "page", "1", "session", session);
		assertEquals("40.00", list.getString("money"));
		assertEquals("8", list.getString("score"));
		// amount sits at index 11, since the pairs run from 0-1 through 12-13. Asking 50 against
		// 40.00 gives "008", and then 30 leaves 40.00 − 30 = 10.00.
		String[] take = {"uid", uid, "card_num", "a@b.c", "session_id", session, "bank", null, "ac_name", null, "amount", "50", "type", "0"};
		assertEquals("008", call("post", "fanli/putRecords/", take).getString("state"));
		take[11] = "30";
		assertEquals("000", call("post", "fanli/putRecords/", take).getString("state"));
		assertEquals("10.00", call("post", "fanli/get_fanli_list/", "uid", uid, "page", "1", "session", session).getString("money"));
		assertEquals("a@b.c", call("post", "fanli/get_account_info/", "uid", uid, "session_id", session, "type", "0").getJSONArray("data")
				.getJSONObject(0).getString("card_num"));
	}
}
