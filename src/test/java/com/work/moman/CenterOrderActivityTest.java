/*
 * Tests 我的预约 for lily: eleven bookings with one doctor are posted once, and the list is checked
 * for its newest row, the row's state text, and paging past the first ten.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;

/** 我的预约 (CORD), for lily. */
public class CenterOrderActivityTest extends AppTest {
	private static boolean seeded;

	/** Lily books a doctor eleven times, so that her bookings run past one page. */
	@Before
	public void seed() {
		signIn("lily", "123456");
		// !seeded in the loop condition skips posting after the first test; day parts run 1 to 11,
		// so the row expected first is the one from i = 10, showing its date and time slot joined
		// by a space.
		for (int i = 0; !seeded && i < 11; i++)
			call("post", "customer/yuyue/", "yishi", "20001", "name", "lily", "age", "22", "phone", "13800000001", "yuyueDate", "2014-4-" + (i + 1),
					"extraDay", "9:00-11:00", "remark", "复查");
		seeded = true;
	}

	@Test
	public void cord1BookingsShow() {
		CenterOrderActivity orders = start(CenterOrderActivity.class);
		ListView lv = rows(orders, R.id.lv, 1);
		View row = row(lv, 0);
		assertEquals("2014-4-11 9:00-11:00", text(row, R.id.tvDate));
		assertEquals("审核中", text(row, R.id.tvState));
		assertEquals(View.GONE, visibility(orders, R.id.llEmpty));
	}

	@Test
	public void cord2NextPage() {
		CenterOrderActivity orders = start(CenterOrderActivity.class);
		ListView lv = rows(orders, R.id.lv, 1);
		loadsMore(orders, lv, 10, () -> scrollToEnd(lv));
	}

	@Test
	public void cord3BackCloses() {
		CenterOrderActivity orders = start(CenterOrderActivity.class);
		click(orders, R.id.llBack);
		assertTrue(orders.isFinishing());
	}
}
