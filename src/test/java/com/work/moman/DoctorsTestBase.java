package com.work.moman;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ListView;

import apistub.ApiStub;

import com.alibaba.fastjson2.JSONObject;

import java.lang.reflect.Field;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the doctors', consultation and institutions' screen tests. */
abstract class DoctorsTestBase extends AppTest {
	/** The city the city picker saved, as it leaves it in the "data" preferences. */
	static void saveCity(String city) {
		RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putString("city", city).commit();
	}

	/** The picker has closed: its result goes back to the screen that asked for it, as the system hands it on. */
	static void returnTo(Activity caller, Activity picker) {
		assertTrue(picker.isFinishing());
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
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

	static void tapRow(Activity activity, int id, int position) {
		list(activity, id).performItemClick(null, position, 0);
		idle();
	}

	/** The user scrolls the list to its last row and lets go; the footer's layout is done before the page arrives. */
	static void scrollToEnd(Activity activity, int id) {
		ListView lv = list(activity, id);
		idle();
		lv.setSelection(lv.getCount() - 1);
		idle();
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
	}

	/** The stand-in's rows per page (seeded 10), so a few seeded rows make several pages. */
	static void pageSize(int n) throws Exception {
		Field stub = ApiStub.class.getDeclaredField("stub"), cfg = ApiStub.class.getDeclaredField("cfg");
		stub.setAccessible(true);
		cfg.setAccessible(true);
		((JSONObject) cfg.get(stub.get(null))).put("pageSize", n);
	}

	@After
	public void restorePageSize() throws Exception {
		pageSize(10);
	}
}
