/*
 * Checks the city picker, whose list mixes section rows and city rows. A side index jumps the list
 * to a section. Picking a city saves it under "city" in the app's "data" settings and closes the
 * screen, while a section row or the back button leaves the setting unset.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;

public class AddressActivityTest extends AppTest {
	@Test
	public void pickACity() {
		AddressActivity address = start(AddressActivity.class);
		ListView lv = (ListView) address.findViewById(R.id.lv);
		// indexOf finds the row whose item equals "x"; tapping a section row must leave the screen
		// open.
		clickItem(lv, indexOf(lv, "x")); // a section row
		assertFalse(address.isFinishing());
		clickItem(lv, indexOf(lv, "厦门"));
		assertEquals("厦门", setting("city"));
		assertTrue(address.isFinishing());
	}

	@Test
	public void sideIndexJumpsToItsSection() {
		AddressActivity address = start(AddressActivity.class);
		ListView lv = (ListView) address.findViewById(R.id.lv);
		click(address, R.id.tvS);
		// 100 ms of main-looper time let the list's jump take effect before its first visible row
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The section row itself becomes the top row, and its first city follows directly.
		assertEquals(indexOf(lv, "s"), lv.getFirstVisiblePosition());
		assertEquals("上海", lv.getItemAtPosition(indexOf(lv, "s") + 1)); // the section's cities from pcz
	}

	@Test
	public void backKeepsTheCity() {
		AddressActivity address = start(AddressActivity.class);
		click(address, R.id.llBack);
		assertTrue(address.isFinishing());
		assertNull(setting("city"));
	}
}
