/*
 * Robolectric tests of the two pickers the doctor list opens. The hospital picker pages through
 * the city's hospitals and returns the tapped name, an empty name for no limit, or no result on
 * back. The department picker hides the no-limit option and returns the tapped row's id.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

/** The hospital and department pickers of the doctor list (DHOS, DKS). */
public class DoctorPickersTest extends DoctorsTestBase {
	@Test
	public void DHOS1_hospitalsOfTheCityComePagedAndATapReturnsTheName() throws Exception {
		// One row a page, so 北京's two hospitals take two pages, and the tap on row 1 reaches the
		// second page's row.
		pageSize(1);
		DoctorHospitalActivity picker = start(DoctorHospitalActivity.class, "city", "北京");
		ListView lv = rows(picker, R.id.lv, 1);
		loadsMore(picker, lv, 1, () -> scrollToEnd(lv));
		assertEquals(2, lv.getAdapter().getCount());
		clickItem(lv, 1);
		assertTrue(picker.isFinishing());
		// The picker finishes with result code 1 and the tapped hospital's name in the hospital
		// extra.
		assertEquals(1, shadowOf(picker).getResultCode());
		assertEquals("北京和美诊所", shadowOf(picker).getResultIntent().getStringExtra("hospital"));
	}

	@Test
	public void DHOS2_noLimitReturnsNoHospital() {
		DoctorHospitalActivity picker = start(DoctorHospitalActivity.class, "city", "北京");
		click(picker, R.id.tvNolimit);
		assertTrue(picker.isFinishing());
		assertEquals("", shadowOf(picker).getResultIntent().getStringExtra("hospital"));
	}

	@Test
	public void DHOS3_backClosesWithoutAChoice() {
		DoctorHospitalActivity picker = start(DoctorHospitalActivity.class, "city", "北京");
		click(picker, R.id.llBack);
		assertTrue(picker.isFinishing());
		// Back sets no result intent, so the caller gets no choice.
		assertNull(shadowOf(picker).getResultIntent());
	}

	@Test
	public void DKS1_aTapReturnsTheDepartmentId() {
		DoctorKeshiActivity picker = start(DoctorKeshiActivity.class);
		assertEquals(View.GONE, visibility(picker, R.id.tvNolimit));
		rows(picker, R.id.lv, 4);
		clickItem(list(picker, R.id.lv), 2);
		assertTrue(picker.isFinishing());
		// The row at position 2 returns keshi "3".
		assertEquals("3", shadowOf(picker).getResultIntent().getStringExtra("keshi"));
	}
}
