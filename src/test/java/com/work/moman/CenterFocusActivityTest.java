/*
 * Tests 我的关注: before each test lily follows three accounts through sns/add, and the screen's
 * single ListView is reused for the doctor and hospital tabs, with the adapter id telling which
 * tab filled it. Rows are driven by raw touch events, since the swipe distance decides whether the
 * cancel button is shown, hidden, or the row is opened. The most recent follow is expected first
 * in each tab.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanterel.simples.widget.ListView;

import org.junit.Before;
import org.junit.Test;

/** 我的关注 (CFOC): lily follows 王静 (20001), then 李明 (20002) and 北京和美诊所 (30002), who head the tabs. */
public class CenterFocusActivityTest extends AppTest {
	@Before
	public void follow() {
		signIn("lily", "123456");
		for (String uid : new String[] { "20001", "20002", "30002" })
			call("post", "sns/add/", "followuser", uid);
	}

	private static ListView open(CenterFocusActivity focus, String adapter) {
		ListView lv = (ListView) focus.findViewById(R.id.lv);
		// Both the adapter id and a non-empty list are awaited, because the same ListView serves
		// both tabs and may still hold the other tab's rows.
		waitFor("the " + adapter + " tab", () -> adapter.equals(lv.getAdapterIdUsing()) && lv.getCount() > 0);
		return lv;
	}

	/** A finger put down on the row and lifted dx pixels to the right. */
	private static void swipe(View row, float dx) {
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Down at x=10 and up at x=10+dx, same y and time: dx 80 reveals cancel, 5 hides it,
			// and 0 acts as a tap that opens the row.
			MotionEvent ev = MotionEvent.obtain(t, t, action, action == MotionEvent.ACTION_DOWN ? 10 : 10 + dx, 10, 0);
			row.dispatchTouchEvent(ev);
			ev.recycle();
		}
		idle();
	}

	@Test
	public void cfoc1FollowedDoctors() {
		View row = row(open(start(CenterFocusActivity.class), "doctor"), 0);
		assertEquals("李明", text(row, R.id.tvName));
		assertEquals("北京丽人医疗美容医院副主任医师", text(row, R.id.tvPosition));
	}

	@Test
	public void cfoc2TabsSwitch() {
		CenterFocusActivity focus = start(CenterFocusActivity.class);
		open(focus, "doctor");
		click(focus, R.id.llHospital);
		View row = row(open(focus, "hospital"), 0);
		assertEquals("北京和美诊所", text(row, R.id.tvName));
		assertEquals("北京市朝阳区建国路8号", text(row, R.id.tvAddress));
		// Switching tabs empties the other tab's list, so only one of listDoctor and
		// listInstitution holds rows at a time.
		assertEquals(0, focus.listDoctor.size());
		click(focus, R.id.llDoctor);
		assertEquals("李明", text(row(open(focus, "doctor"), 0), R.id.tvName));
		assertEquals(0, focus.listInstitution.size());
	}

	@Test
	public void cfoc3Unfollow() {
		CenterFocusActivity focus = start(CenterFocusActivity.class);
		ListView lv = open(focus, "doctor");
		int count = lv.getCount();
		View row = row(lv, 0), cancel = row.findViewById(R.id.tvCancel);
		swipe(row, 80);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		swipe(row, 5);
		assertEquals(View.GONE, cancel.getVisibility());
		swipe(row, 80);
		assertTrue(cancel.performClick());
		// Unfollowing the top doctor removes one row; a fresh screen then starts with 20001, the
		// doctor followed before it.
		waitFor("the unfollow", () -> lv.getCount() == count - 1);
		assertEquals(View.GONE, cancel.getVisibility());
		assertEquals("王静", text(row(open(start(CenterFocusActivity.class), "doctor"), 0), R.id.tvName));
	}

	@Test
	public void cfoc4RowOpensTheDoctorOrTheInstitution() {
		CenterFocusActivity focus = start(CenterFocusActivity.class);
		// dx 0 is a plain tap, which must start the detail screen with the row's uid.
		swipe(row(open(focus, "doctor"), 0), 0);
		assertEquals("20002", started(focus, "DoctorDetailActivity").getStringExtra("uid"));
		click(focus, R.id.llHospital);
		swipe(row(open(focus, "hospital"), 0), 0);
		assertEquals("30002", started(focus, "InstitutionDetailActivity").getStringExtra("uid"));
	}

	@Test
	public void cfoc5BackCloses() {
		CenterFocusActivity focus = start(CenterFocusActivity.class);
		click(focus, R.id.llBack);
		assertTrue(focus.isFinishing());
	}
}
