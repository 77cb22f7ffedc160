/*
 * Robolectric tests of the doctor list, opened from the home tab with 北京 saved. They check row
 * contents, paging, the city, hospital and department filters, word search, row and consult taps,
 * the bottom tabs and the new-answer badge. Rows are found by an item field through rowOf rather
 * than by fixed position. Picker results are handed back with returnTo before the test waits for
 * the list's new count.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import apistub.ApiStub;

import org.junit.Test;

/** The doctor list, 找专家 (DOC). */
public class DoctorActivityTest extends DoctorsTestBase {
	/** The list of the saved city, opened from the home screen's 专家 tab. */
	private static DoctorActivity open(int rows) {
		return openFromHomeTab(R.id.llZhuanjia, DoctorActivity.class, rows);
	}

	private static String name(DoctorActivity d, int position) {
		// row scrolls the position into sight first, so rows off screen can be read too.
		return text(row(d, R.id.lv, position), R.id.tvName);
	}

	@Test
	public void DOC1_theDoctorsOfTheSavedCity() {
		DoctorActivity d = open(3);
		assertEquals("北京", text(d, R.id.tvCity));
		assertEquals(3, list(d, R.id.lv).getCount());
		// The position comes from the item whose username is 张敏, so the assertions do not depend
		// on the order the rows arrive in.
		View row = row(d, R.id.lv, rowOf(d, R.id.lv, "username", "张敏"));
		assertEquals("北京和美诊所主治医师", text(row, R.id.tvCompany));
		assertEquals("擅长：美白、祛痘、皮肤护理", text(row, R.id.tvSkilled));
		assertEquals(R.drawable.star2, drawable(row, R.id.ivStar3));
		assertEquals(R.drawable.star1, drawable(row, R.id.ivStar4));
		assertEquals(View.GONE, row.findViewById(R.id.ivVerify).getVisibility());
		row = row(d, R.id.lv, rowOf(d, R.id.lv, "username", "王静"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivVerify).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivSuggest).getVisibility());
	}

	@Test
	public void DOC1_withoutACityThePickerComesFirst() {
		// Started directly with no city saved, so the city picker comes before any doctors load.
		DoctorActivity d = start(DoctorActivity.class);
		pickCity(d, "上海");
		rows(d, R.id.lv, 1);
		assertEquals("上海", text(d, R.id.tvCity));
		assertEquals("陈刚", name(d, 0));
	}

	@Test
	public void DOC2_theLastRowLoadsTheNextPage() throws Exception {
		// With two rows a page, 北京's three doctors need two pages: open(2) sees the first page,
		// and scrolling to the end brings in the third row.
		pageSize(2);
		DoctorActivity d = open(2);
		ListView lv = list(d, R.id.lv);
		loadsMore(d, lv, 2, () -> scrollToEnd(lv));
		assertEquals(3, lv.getCount());
	}

	@Test
	public void DOC3_anotherCityReloads() {
		DoctorActivity d = open(3);
		click(d, R.id.llCity);
		pickCity(d, "上海");
		// The count dropping to 1 shows the reload has finished; 上海 has one doctor.
		waitFor("the city's doctors", () -> list(d, R.id.lv).getCount() == 1);
		assertEquals("上海", text(d, R.id.tvCity));
		assertEquals("陈刚", name(d, 0));
	}

	@Test
	public void DOC4_filterByHospital() {
		DoctorActivity d = open(3);
		click(d, R.id.llHospital);
		DoctorHospitalActivity picker = follow(d, DoctorHospitalActivity.class);
		// The picker is given the list's current city as its city extra.
		assertEquals("北京", picker.getIntent().getStringExtra("city"));
		rows(picker, R.id.lv, 2);
		clickItem(list(picker, R.id.lv), rowOf(picker, R.id.lv, "name", "北京和美诊所"));
		returnTo(d, picker);
		waitFor("the hospital's doctors", () -> list(d, R.id.lv).getCount() == 1);
		assertEquals("张敏", name(d, 0));
	}

	@Test
	public void DOC5_filterByDepartment() {
		DoctorActivity d = open(3);
		click(d, R.id.llKeshi);
		DoctorKeshiActivity picker = follow(d, DoctorKeshiActivity.class);
		rows(picker, R.id.lv, 4);
		// The department is picked by name rather than by index; the reload then leaves only that
		// department's doctor.
		clickItem(list(picker, R.id.lv), rowOf(picker, R.id.lv, "name", "面部整形科"));
		returnTo(d, picker);
		waitFor("the department's doctors", () -> list(d, R.id.lv).getCount() == 1);
		assertEquals("李明", name(d, 0));
	}

	@Test
	public void DOC6_searchByAWord() {
		DoctorActivity d = open(3);
		click(d, R.id.llSearch);
		assertEquals(View.VISIBLE, visibility(d, R.id.llFind));
		assertEquals(View.GONE, visibility(d, R.id.llNormal));
		type(d, R.id.edSearch, "玻尿酸");
		// ENTER on the field starts the search; no button is tapped.
		act(() -> d.findViewById(R.id.edSearch).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		waitFor("the found doctors", () -> list(d, R.id.lv).getCount() == 1);
		assertEquals("李明", name(d, 0));
		click(d, R.id.tvCancel);
		// Cancel clears the word and brings the normal header back in place of the search bar.
		assertEquals("", text(d, R.id.edSearch));
		assertEquals(View.GONE, visibility(d, R.id.llFind));
		assertEquals(View.VISIBLE, visibility(d, R.id.llNormal));
	}

	@Test
	public void DOC7_aRowOpensTheDoctor() {
		DoctorActivity d = open(3);
		clickItem(list(d, R.id.lv), rowOf(d, R.id.lv, "username", "李明"));
		// The tapped doctor's id reaches the detail page as its uid extra.
		assertEquals("20002", follow(d, DoctorDetailActivity.class).getIntent().getStringExtra("uid"));
	}

	@Test
	public void DOC8_consultAsksThatDoctor() {
		DoctorActivity d = open(3);
		// performClick returns true only if a click listener is set, so this also asserts that the
		// row's consult button is wired.
		assertTrue(row(d, R.id.lv, rowOf(d, R.id.lv, "username", "王静")).findViewById(R.id.tvConsult).performClick());
		ConsultActivity c = follow(d, ConsultActivity.class);
		// did carries the doctor's id, and the title names the doctor.
		assertEquals("20001", c.getIntent().getStringExtra("did"));
		assertEquals("咨询 王静 专家", text(c, R.id.tvTitle));
	}

	@Test
	public void DOC9_theTabsAndBack() {
		DoctorActivity d = open(3);
		click(d, R.id.llJigou);
		// Each tab finishes the list as it opens the next screen, so every round reopens a fresh
		// list.
		assertTrue(d.isFinishing());
		follow(d, InstitutionActivity.class);
		d = open(3);
		click(d, R.id.llCenter);
		assertTrue(d.isFinishing());
		follow(d, CenterActivity.class);
		d = open(3);
		click(d, R.id.llHome);
		assertTrue(d.isFinishing());
		// Opened as a tab, the list hides its back button. Started with type "1", it hides the
		// bottom bar instead, and back closes it.
		assertEquals(View.GONE, visibility(d, R.id.llBack));
		d = start(DoctorActivity.class, "type", "1");
		assertEquals(View.GONE, visibility(d, R.id.llBottom));
		click(d, R.id.llBack);
		assertTrue(d.isFinishing());
	}

	@Test
	public void DOC10_aNewAnswerShowsTheBadge() {
		DoctorActivity d = open(3);
		// The badge is hidden while nobody is signed in and nothing has been answered.
		assertEquals(View.GONE, visibility(d, R.id.ivNew));
		signIn("meimei", "123456");
		// A question asked as meimei is answered as 20003 through ApiStub; once NewService is
		// bound, the test waits for the badge to turn VISIBLE.
		ApiStub.answer(ask("脸上长斑怎么办"), "20003", "先做皮肤检测。");
		bindNewService();
		waitFor("the badge", () -> visibility(d, R.id.ivNew) == View.VISIBLE);
	}
}
