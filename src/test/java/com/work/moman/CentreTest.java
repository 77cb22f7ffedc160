package com.work.moman;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;
import android.widget.ListView;

import apistub.ApiStub;

import com.work.moman.tools.NetConnect;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the consultation and cash-back tests: each test works as a customer of its own, so what it finds is what
 * it made, whatever the other tests did to the stand-in's state.
 */
public abstract class CentreTest extends AppTest {
	private static int users = 0;

	/** Registers a fresh customer (with the SMS code the stand-in sent), signs in as them and returns their uid. */
	protected static String newUser() {
		String phone;
		do
			phone = String.format("1370077%04d", ++users);
		while (!"000".equals(call("user/sendsms/", "phone", phone).optString("state")));
		String name = "centre" + phone;
		assertEquals("000", call("user/reg/", "phone", phone, "username", name, "email", name + "@example.com", "password", "123456",
				"confirmpassword", "123456", "code", ApiStub.smsCode(phone)).optString("ustate"));
		signIn(name, "123456");
		return CenterActivity.user.getUid();
	}

	/** The signed-in customer asks the experts a question; returns its id. */
	protected static String ask(String title) {
		return call("customer/ask/", "title", title, "description", title, "share", "0").optString("qid");
	}

	/** The signed-in customer claims cash-back on a purchase of the amount. */
	protected static void claim(String amount) {
		Map<String, Object> map = new HashMap<String, Object>(Map.of("uid", CenterActivity.user.getUid(), "session_id",
				CenterActivity.user.getSession_id(), "user_name", "centre", "mobile", "13700770000", "consum_time", "2014-03-01", "amount", amount));
		NetConnect.getInstance().upload("fanli/upload_process/", map, s -> {});
	}

	/** Posts to the API through the app's client, as the signed-in customer if any. */
	private static JSONObject call(String path, String... params) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < params.length; i += 2)
			map.put(params[i], params[i + 1]);
		String[] out = { "{}" };
		NetConnect.getInstance().connect("post", path, map, s -> out[0] = s);
		try {
			return new JSONObject(out[0]);
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	/** Scrolls the list to its last row and lets it come to rest there, as a finger does; waits for the next page. */
	protected static void pullToEnd(ListView lv) throws Exception {
		int count = lv.getCount();
		lv.setSelection(count - 1);
		idle();
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(lv);
		act(() -> l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
		waitFor("the next page", () -> lv.getCount() > count);
	}
}
