/*
 * Tests the 站内信 list and a single letter for lily. The static seeded flag adds the eleven letters
 * only once for the class, as ApiStub keeps them across tests while sign-in still runs before
 * every test. Eleven letters against a page of 10 make the list reach a second page.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import apistub.ApiStub;

import com.work.moman.bean.CenterLetterInfo;

import org.junit.Before;
import org.junit.Test;

/** 站内信 (CLET) and a letter (CLD), for lily. */
public class CenterLetterTest extends AppTest {
	private static boolean seeded;

	@Before
	public void seed() {
		if (!seeded)
			for (int i = 0; i < 11; i++)
				ApiStub.letter("10001", "美丽小助手", "通知" + i, "第" + i + "条通知");
		seeded = true;
		signIn("lily", "123456");
	}

	@Test
	public void clet1LettersPage() {
		CenterLetterActivity letters = start(CenterLetterActivity.class);
		ListView lv = rows(letters, R.id.lv, 1);
		View row = row(lv, 0);
		CenterLetterInfo first = (CenterLetterInfo) lv.getItemAtPosition(0);
		assertEquals(first.getSubject(), text(row, R.id.tvSubject));
		// The new marker follows is_read: "1" hides it, any other value shows it.
		assertEquals("1".equals(first.getIs_read()) ? View.GONE : View.VISIBLE, row.findViewById(R.id.ivNew).getVisibility());
		loadsMore(letters, lv, 10, () -> scrollToEnd(lv));
		assertEquals(View.GONE, visibility(letters, R.id.llEmpty));
	}

	@Test
	public void clet2RowOpensTheLetter() {
		CenterLetterActivity letters = start(CenterLetterActivity.class);
		ListView lv = rows(letters, R.id.lv, 1);
		// Position 1, not 0, so the check shows the tapped row's own id is passed on.
		clickItem(lv, 1);
		CenterLetterDetailActivity letter = follow(letters, CenterLetterDetailActivity.class);
		assertEquals(((CenterLetterInfo) lv.getItemAtPosition(1)).getId(), letter.getIntent().getStringExtra("id"));
	}

	@Test
	public void clet3BackCloses() {
		CenterLetterActivity letters = start(CenterLetterActivity.class);
		click(letters, R.id.llBack);
		assertTrue(letters.isFinishing());
	}

	@Test
	public void cld1LetterShowsAndIsRead() {
		// The newly added letter is expected first in the list; once its detail has been shown,
		// its row loses the new marker.
		String id = ApiStub.letter("10001", "王静医生", "复诊提醒", "请于下周复诊");
		CenterLetterDetailActivity letter = start(CenterLetterDetailActivity.class, "id", id);
		waitFor("the letter", () -> "请于下周复诊".equals(text(letter, R.id.tvMessage)));
		assertEquals("王静医生", text(letter, R.id.tvName));
		assertTrue(text(letter, R.id.tvCreated).length() > 0);

		ListView lv = rows(start(CenterLetterActivity.class), R.id.lv, 1);
		assertEquals(id, ((CenterLetterInfo) lv.getItemAtPosition(0)).getId());
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.ivNew).getVisibility());
	}

	@Test
	public void cld2BackCloses() {
		// Only the back button is checked, so any id that lets the screen start will do.
		CenterLetterDetailActivity letter = start(CenterLetterDetailActivity.class, "id", "401");
		click(letter, R.id.llBack);
		assertTrue(letter.isFinishing());
	}
}
