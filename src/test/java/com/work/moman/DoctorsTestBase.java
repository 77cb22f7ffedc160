/*
 * Shared helpers for the doctor, consultation and institution tests. They open a list from a home
 * tab or a detail page once it has loaded, hand a picker's result back to its caller, find rows by
 * an item field and lay them out, pick a city, and shrink the page size. They also bind NewService
 * on request. After each test they reset the page size to 10 and destroy any bound service, so the
 * next test starts with the default paging and no service left polling.
 */
package com.work.moman;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson2.JSON;
import com.work.moman.service.NewService;

import java.time.Duration;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** Helpers of the doctors', consultation and institutions' screen tests. */
abstract class DoctorsTestBase extends AppTest {
	/** The list of the saved city (北京), opened from the home screen's tab, once it shows `rows` rows. */
	static <T extends Activity> T openFromHomeTab(int tab, Class<T> type, int rows) {
		// The city is saved before MainActivity starts, so the list opens on 北京 rather than on the
		// city picker.
		saveSettings("city", "北京");
		MainActivity main = start(MainActivity.class);
		click(main, tab);
		T list = follow(main, type);
		rows(list, R.id.lv, rows);
		return list;
	}

	/** A doctor's or an institution's page, once its name shows and a frame has laid it out. */
	static <T extends Activity> T openPage(Class<T> type, String... extras) {
		T page = start(type, extras);
		waitFor("the page", () -> !text(page, R.id.tvName).isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return page;
	}

	/** The picker has closed: its result goes back to the screen that asked for it, as the system hands it on. */
	static void returnTo(Activity caller, Activity picker) {
		assertTrue(picker.isFinishing());
		// The picker's own intent, result code and data are passed to receiveResult, which gives
		// them to the caller's onActivityResult.
		act(() -> shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent()));
	}

	/** The row of the list whose item has the field (e.g. username) of the value. */
	static int rowOf(Activity activity, int id, String field, String value) {
		ListView lv = list(activity, id);
		// Each adapter item is turned into JSON and parsed back, so any bean type can be searched
		// by field name. A missing field reads as null, which never equals the value.
		for (int i = 0; i < lv.getCount(); i++)
			if (value.equals(JSON.parseObject(JSON.toJSONString(lv.getAdapter().getItem(i))).getString(field)))
				return i;
		throw new AssertionError("no row with " + field + " " + value);
	}

	/** The row view of the list at that position, scrolled into sight. */
	static View row(Activity activity, int id, int position) {
		ListView lv = list(activity, id);
		// setSelection brings the position into the laid-out range. The child index is then the
		// position minus the first visible one; for example, position 5 with row 3 first visible
		// is child 2.
		lv.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the rows out
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** The city picker opened by `from`: the user taps the city, and the picker's return reaches `from`. */
	static void pickCity(Activity from, String city) {
		AddressActivity picker = follow(from, AddressActivity.class);
		ListView cities = list(picker, R.id.lv);
		// The city is found among the picker's rows by its text.
		clickItem(cities, indexOf(cities, city));
		returnTo(from, picker);
	}

	/** The stand-in's rows per page (seeded 10), so a few seeded rows make several pages. */
	static void pageSize(int n) throws Exception {
		// The test code sets the page size through stubSetting; restore puts it back to 10 after
		// each test.
		stubSetting("pageSize", n);
	}

	/**
	 * Null until bindNewService is called; restore destroys the service only when one was bound.
	 */
	private ServiceController<NewService> newService = null;

	/** NewService bound as MainActivity binds it, through the action "loadnew"; it polls until the test ends. */
	NewService bindNewService() {
		newService = Robolectric.buildService(NewService.class, new Intent("loadnew")).create().bind();
		return newService.get();
	}

	@After
	public void restore() throws Exception {
		// The page size goes back to 10, so a test that shrank it cannot change the next test's
		// paging.
		pageSize(10);
		if (newService != null)
			newService.destroy();
	}
}
