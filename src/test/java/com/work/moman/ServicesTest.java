/*
 * Checks the two background services. NewService is bound through its loadnew action and
 * broadcasts the new-answer count as a newconsult intent, with the count in data. ListSortService
 * is started explicitly and fills MainActivity.listSort. newConsult scans the application's sent
 * broadcasts for that action. A signed-in user with a freshly answered question gets a count of at
 * least one, while a signed-out user has a preset count reset to zero.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import apistub.ApiStub;

import com.work.moman.service.ListSortService;
import com.work.moman.service.NewService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The background parts: the new-answer poller (SVC-1) and the category loader (SVC-2). */
public class ServicesTest extends DoctorsTestBase {
	private static Intent newConsult() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The list is copied into an array first, so the loop reads a fixed snapshot.
		for (Intent i : sent.toArray(new Intent[0]))
			if ("newconsult".equals(i.getAction()))
				return i;
		return null;
	}

	@Test
	public void SVC1_theBoundServiceBroadcastsTheNewAnswerCount() {
		Application app = RuntimeEnvironment.getApplication();
		ResolveInfo r = app.getPackageManager().resolveService(new Intent("loadnew").setPackage(app.getPackageName()), 0);
		assertEquals(NewService.class.getName(), r.serviceInfo.name);
		signIn("meimei", "123456");
		ApiStub.answer(ask("术后多久可以洗脸"), "20002", "三天后可以。");
		bindNewService();
		waitFor("the broadcast", () -> newConsult() != null);
		// The count is at least one rather than exactly one, since other questions may also hold
		// unseen answers.
		assertTrue(NewService.num >= 1);
		assertEquals(NewService.num, newConsult().getIntExtra("data", -1));
	}

	@Test
	public void SVC1_signedOutTheCountIsZero() {
		// A nonzero start shows that the service really overwrote the count.
		NewService.num = 3;
		bindNewService();
		waitFor("the broadcast", () -> newConsult() != null);
		assertEquals(0, NewService.num);
		assertEquals(0, newConsult().getIntExtra("data", -1));
	}

	@Test
	public void SVC2_anExplicitStartAddsTheCategories() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(ListSortService.class.getName(), app.getPackageManager().resolveService(new Intent(app, ListSortService.class), 0).serviceInfo.name);
		// startCommand(0, 1) passes no flags and start id 1.
		Robolectric.buildService(ListSortService.class).create().startCommand(0, 1);
		waitFor("the categories", () -> MainActivity.listSort.size() == 21); // all the seeded ones
	}
}
