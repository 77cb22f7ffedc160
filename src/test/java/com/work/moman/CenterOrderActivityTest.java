package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.work.moman.tools.NetConnect;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** 我的预约 (CORD), for lily. */
public class CenterOrderActivityTest extends AppTest {
	private static boolean seeded;

	/** Lily books a doctor eleven times, so that her bookings run past one page. */
	@Before
	public void seed() {
		signIn("lily", "123456");
		for (int i = 0; !seeded && i < 11; i++) {
			Map<String, String> booking = new HashMap<>();
			booking.put("yishi", "20001");
			booking.put("name", "lily");
			booking.put("age", "22");
			booking.put("phone", "13800000001");
			booking.put("yuyueDate", "2014-4-" + (i + 1));
			booking.put("extraDay", "9:00-11:00");
			booking.put("remark", "复查");
			NetConnect.getInstance().connect("post", "customer/yuyue/", booking, r -> {});
		}
		seeded = true;
	}

	private static ListView open(CenterOrderActivity orders) {
		ListView lv = (ListView) orders.findViewById(R.id.lv);
		waitFor("the bookings", () -> lv.getAdapter() != null && lv.getCount() > 0);
		return lv;
	}

	@Test
	public void cord1BookingsShow() {
		CenterOrderActivity orders = start(CenterOrderActivity.class);
		ListView lv = open(orders);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("2014-4-11 9:00-11:00", ((TextView) row.findViewById(R.id.tvDate)).getText().toString());
		assertEquals("审核中", ((TextView) row.findViewById(R.id.tvState)).getText().toString());
		assertEquals(View.GONE, orders.findViewById(R.id.llEmpty).getVisibility());
	}

	@Test
	public void cord2NextPage() {
		ListView lv = open(start(CenterOrderActivity.class));
		assertEquals(10, lv.getCount());
		scrollToEnd(lv);
		waitFor("the next page", () -> lv.getCount() > 10);
	}

	@Test
	public void cord3BackCloses() {
		CenterOrderActivity orders = start(CenterOrderActivity.class);
		click(orders, R.id.llBack);
		assertTrue(orders.isFinishing());
	}
}
