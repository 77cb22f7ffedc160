package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apistub.ApiStub;

import com.work.moman.service.NewService;
import com.work.moman.tools.NetConnect;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the consultation and cash-back tests: each test works as a customer of its own, so what it finds is what
 * it made, whatever the other tests did to the stand-in's state.
 */
public abstract class CentreTest extends AppTest {
	private static int users = 0;

	/** The new-answer count outlives a test; the other screens' tests start from none. */
	@After
	public void noNewAnswers() {
		NewService.num = 0;
	}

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

	/** The signed-in customer withdraws the amount to the Alipay account. */
	protected static void withdraw(String amount, String account) {
		call("fanli/putRecords/", "uid", CenterActivity.user.getUid(), "session_id", CenterActivity.user.getSession_id(), "card_num", account,
				"amount", amount, "type", "0");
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

	protected static ListView lv(Activity screen) {
		return (ListView) screen.findViewById(R.id.lv);
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The drawable resource that the screen's image view shows. */
	protected static int drawable(Activity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The last message dialog shown (not the loading dialog), or null. */
	protected static AlertDialog messageDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			CharSequence message = shown.get(i) instanceof AlertDialog ? shadowOf((AlertDialog) shown.get(i)).getMessage() : null;
			if (message != null && message.length() > 0)
				return (AlertDialog) shown.get(i);
		}
		return null;
	}

	/** The message of the last message dialog shown, or null. */
	protected static String said() {
		return messageDialog() == null ? null : shadowOf(messageDialog()).getMessage().toString();
	}

	/** Picks a picture for ivPic from the camera or album (source) and crop screens, as they hand it back; cropped false = the crop is left. */
	protected static void pickPicture(Activity screen, int source, boolean cropped) throws Exception {
		click(screen, R.id.ivPic);
		assertTrue(popup().findViewById(source).performClick());
		Intent get = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		if (cropped)
			try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
				Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
		idle();
	}

	/** Scrolls the list to its last row and lets it come to rest, as a finger does; waits for the next page. */
	protected static void pullToEnd(ListView lv) {
		int count = lv.getCount();
		scrollToEnd(lv);
		waitFor("the next page", () -> lv.getCount() > count);
	}
}
