package com.work.moman;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apistub.ApiStub;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.work.moman.service.NewService;
import com.work.moman.tools.NetConnect;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers of the doctors', consultation and institutions' screen tests. */
abstract class DoctorsTestBase extends AppTest {
	/** The city the city picker saved, as it leaves it in the "data" preferences. */
	static void saveCity(String city) {
		RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putString("city", city).commit();
	}

	/** The picker has closed: its result goes back to the screen that asked for it, as the system hands it on. */
	static void returnTo(Activity caller, Activity picker) {
		assertTrue(picker.isFinishing());
		act(() -> shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent()));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	/** The drawable resource an ImageView shows. */
	static int icon(View parent, int id) {
		return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The user presses that button of the dialog shown last. */
	static void press(int which) {
		act(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick());
	}

	static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** Waits until the list shows at least n rows. */
	static ListView rows(Activity activity, int id, int n) {
		ListView lv = list(activity, id);
		waitFor(n + " rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() >= n);
		return lv;
	}

	/** The row of the list whose item has the field (e.g. username) of the value. */
	static int rowOf(Activity activity, int id, String field, String value) {
		ListView lv = list(activity, id);
		for (int i = 0; i < lv.getCount(); i++)
			if (value.equals(JSON.parseObject(JSON.toJSONString(lv.getAdapter().getItem(i))).getString(field)))
				return i;
		throw new AssertionError("no row with " + field + " " + value);
	}

	/** The row view of the list at that position, scrolled into sight. */
	static View row(Activity activity, int id, int position) {
		ListView lv = list(activity, id);
		lv.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the rows out
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** The row of the list that shows that item. */
	static int indexOf(Activity activity, int id, Object item) {
		ListView lv = list(activity, id);
		for (int i = 0; i < lv.getCount(); i++)
			if (item.equals(lv.getAdapter().getItem(i)))
				return i;
		throw new AssertionError("no row " + item);
	}

	/** The city picker opened by `from`: the user taps the city, and the picker's return reaches `from`. */
	static void pickCity(Activity from, String city) {
		AddressActivity picker = follow(from, AddressActivity.class);
		tapRow(picker, R.id.lv, indexOf(picker, R.id.lv, city));
		returnTo(from, picker);
	}

	static void tapRow(Activity activity, int id, int position) {
		act(() -> list(activity, id).performItemClick(null, position, 0));
	}

	/** The stand-in's rows per page (seeded 10), so a few seeded rows make several pages. */
	static void pageSize(int n) throws Exception {
		Field stub = ApiStub.class.getDeclaredField("stub"), cfg = ApiStub.class.getDeclaredField("cfg");
		stub.setAccessible(true);
		cfg.setAccessible(true);
		((JSONObject) cfg.get(stub.get(null))).put("pageSize", n);
	}

	/** The signed-in user asks a question, as the consultation screen posts it; returns its qid. */
	static String ask(String text) {
		Map<String, Object> p = new HashMap<>();
		p.put("title", text);
		p.put("description", text);
		String[] qid = {null};
		NetConnect.getInstance().upload("customer/ask/", p, s -> qid[0] = JSON.parseObject(s).getString("qid"));
		return qid[0];
	}

	private ServiceController<NewService> newService = null;

	/** NewService bound as MainActivity binds it, through the action "loadnew"; it polls until the test ends. */
	NewService bindNewService() {
		newService = Robolectric.buildService(NewService.class, new Intent("loadnew")).create().bind();
		return newService.get();
	}

	@After
	public void restore() throws Exception {
		pageSize(10);
		if (newService != null)
			newService.destroy();
		NewService.num = 0;
	}
}
