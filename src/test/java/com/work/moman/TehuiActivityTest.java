/*
 * Robolectric tests of the deals screen, started directly. The lv deals arrive later, so the test
 * waits for three rows, while the ten lvHot names are read as soon as start() returns; llHome
 * finishes the screen.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Nothing in the app opens the deals screen: these start it directly. */
public class TehuiActivityTest extends AppTest {
	@Test
	public void browseTheDeals() {
		TehuiActivity tehui = start(TehuiActivity.class);
		ListView lv = list(tehui, R.id.lv);
		waitFor("the deals", () -> lv.getCount() == 3);
		View row = row(lv, 0);
		assertEquals("玻尿酸注射 1ml", text(row, R.id.tvTitle));
		assertEquals("进口玻尿酸，专家注射", text(row, R.id.tvSummary));
		assertEquals("1980", text(row, R.id.tvTeamPrice));
		assertEquals("3800元", text(row, R.id.tvMarketPrice));
		// The market price carries the strike-through paint flag and a 元 suffix, while the team
		// price is the bare number.
		assertTrue((((TextView) row.findViewById(R.id.tvMarketPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("126", text(row, R.id.tvNum));
	}

	@Test
	public void hotNames() {
		TehuiActivity tehui = start(TehuiActivity.class);
		ListView lv = list(tehui, R.id.lvHot);
		assertEquals(10, lv.getCount());
		assertEquals("除皱", text(row(lv, 0), R.id.tv));
		assertEquals("眼部", text(row(lv, 9), R.id.tv));
	}

	@Test
	public void homeCloses() {
		TehuiActivity tehui = start(TehuiActivity.class);
		click(tehui, R.id.llHome);
		assertTrue(tehui.isFinishing());
	}
}
