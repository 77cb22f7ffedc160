/*
 * Robolectric tests of the institution list, opened from the home tab with 北京 saved. They check
 * row fields and badges, picking a city first, paging, changing city, the district filter, word
 * search, row and consult taps, the tabs and the new-answer badge. Rows are looked up by item name
 * with rowOf and scrolled into sight with row before their views are read.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import apistub.ApiStub;

import org.junit.Test;

/** The institution list, 找机构 (INST). */
public class InstitutionActivityTest extends DoctorsTestBase {
	/** The list of the saved city, opened from the home screen's 机构 tab. */
	private static InstitutionActivity open(int rows) {
		return openFromHomeTab(R.id.llJigou, InstitutionActivity.class, rows);
	}

	private static String name(View row) {
		return text(row, R.id.tvName);
	}

	@Test
	public void INST1_theInstitutionsOfTheSavedCity() {
		InstitutionActivity a = open(2);
		assertEquals("北京", text(a, R.id.tvCity));
		assertEquals(2, list(a, R.id.lv).getCount());
		// The row is found by name, so the checks do not depend on the order the rows arrive in.
		View row = row(a, R.id.lv, rowOf(a, R.id.lv, "name", "北京丽人医疗美容医院"));
		assertEquals("北京市东城区东直门南大街1号", text(row, R.id.tvAddress));
		assertEquals("010-60000001", text(row, R.id.tvTel));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivCheap).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivSuggest).getVisibility());
		assertEquals(R.drawable.star3, drawable(row, R.id.ivStar4));
		row = row(a, R.id.lv, rowOf(a, R.id.lv, "name", "北京和美诊所"));
		// The second institution shows neither the cheap badge nor the suggest badge.
		assertEquals(View.GONE, row.findViewById(R.id.ivCheap).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.ivSuggest).getVisibility());
	}

	@Test
	public void INST1_withoutACityThePickerComesFirst() {
		InstitutionActivity a = start(InstitutionActivity.class);
		pickCity(a, "上海");
		rows(a, R.id.lv, 1);
		assertEquals("上海美颜整形医院", name(row(a, R.id.lv, 0)));
	}

	@Test
	public void INST2_theLastRowLoadsTheNextPage() throws Exception {
		// One row a page: open(1) sees only the first of 北京's two institutions, and scrolling to
		// the end loads the second.
		pageSize(1);
		InstitutionActivity a = open(1);
		ListView lv = list(a, R.id.lv);
		loadsMore(a, lv, 1, () -> scrollToEnd(lv));
		assertEquals(2, lv.getCount());
	}

	@Test
	public void INST3_anotherCityReloads() {
		InstitutionActivity a = open(2);
		click(a, R.id.llCity);
		pickCity(a, "上海");
		// The count dropping to 1 shows the reload for 上海 has finished.
		waitFor("the city's institutions", () -> list(a, R.id.lv).getCount() == 1);
		assertEquals("上海", text(a, R.id.tvCity));
		assertEquals("上海美颜整形医院", name(row(a, R.id.lv, 0)));
	}

	@Test
	public void INST4_filterByDistrict() {
		InstitutionActivity a = open(2);
		click(a, R.id.llDistrict);
		// The districts open in the inline llSelect list rather than on a separate picker screen.
		assertEquals(View.VISIBLE, visibility(a, R.id.llSelect));
		assertEquals(4, list(a, R.id.lvSelect).getCount()); // 北京's districts in pcz.db
		clickItem(list(a, R.id.lvSelect), indexOf(list(a, R.id.lvSelect), "朝阳区"));
		// Tapping a district closes the inline list and reloads; only 北京和美诊所 is in 朝阳区.
		assertEquals(View.GONE, visibility(a, R.id.llSelect));
		waitFor("the district's institutions", () -> list(a, R.id.lv).getCount() == 1);
		assertEquals("北京和美诊所", name(row(a, R.id.lv, 0)));
	}

	@Test
	public void INST5_searchByAWord() {
		InstitutionActivity a = open(2);
		click(a, R.id.llSearch);
		assertEquals(View.VISIBLE, visibility(a, R.id.llFind));
		type(a, R.id.edSearch, "东直门");
		// ENTER runs the search for 东直门, which appears only in the first institution's address.
		act(() -> a.findViewById(R.id.edSearch).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		waitFor("the found institutions", () -> list(a, R.id.lv).getCount() == 1);
		assertEquals("北京丽人医疗美容医院", name(row(a, R.id.lv, 0)));
		click(a, R.id.tvCancel);
		assertEquals("", text(a, R.id.edSearch));
		// Cancel clears the word and hides the search bar again.
		assertEquals(View.GONE, visibility(a, R.id.llFind));
	}

	@Test
	public void INST6_aRowOpensTheInstitution() {
		InstitutionActivity a = open(2);
		clickItem(list(a, R.id.lv), rowOf(a, R.id.lv, "name", "北京和美诊所"));
		// The institution's id reaches the detail page as its uid extra.
		assertEquals("30002", follow(a, InstitutionDetailActivity.class).getIntent().getStringExtra("uid"));
	}

	@Test
	public void INST7_consultCallsTheHotline() {
		InstitutionActivity a = open(2);
		// The row's consult button shows the hotline in a dialog rather than opening a
		// consultation; performClick is true only if a listener is set.
		assertTrue(row(a, R.id.lv, 0).findViewById(R.id.llConsult).performClick());
		assertEquals("4001234567", dialog());
		dials(a, "4001234567");
	}

	@Test
	public void INST8_theTabs() {
		InstitutionActivity a = open(2);
		click(a, R.id.llZhuanjia);
		// Each tab finishes the list as it opens the next screen, so each round reopens it.
		assertTrue(a.isFinishing());
		follow(a, DoctorActivity.class);
		a = open(2);
		click(a, R.id.llCenter);
		assertTrue(a.isFinishing());
		follow(a, CenterActivity.class);
		a = open(2);
		click(a, R.id.llHome);
		assertTrue(a.isFinishing());
	}

	@Test
	public void INST9_aNewAnswerShowsTheBadge() {
		InstitutionActivity a = open(2);
		assertEquals(View.GONE, visibility(a, R.id.ivNew));
		signIn("meimei", "123456");
		// The same new-answer flow as on the doctor list: meimei asks, 20003 answers, NewService
		// is bound, and this list's badge must show.
		ApiStub.answer(ask("祛痘后留印怎么办"), "20003", "可以做果酸。");
		bindNewService();
		waitFor("the badge", () -> visibility(a, R.id.ivNew) == View.VISIBLE);
	}
}
