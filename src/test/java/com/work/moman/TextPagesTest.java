/*
 * Each page is started with one extra (introduce, skill or content), and that extra's text must
 * appear in tvContent. The two introduction pages finish on a tap of that text; the skills page
 * ignores such a tap and finishes only through llBack.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The full-text pages of a doctor and an institution (DINT, DSK, IINT). */
public class TextPagesTest extends DoctorsTestBase {
	@Test
	public void DINT1_theIntroductionShowsAndAnyTapCloses() {
		DoctorIntroduceActivity page = start(DoctorIntroduceActivity.class, "introduce", "从医二十年");
		assertEquals("医生简介", text(page, R.id.tvTitle));
		assertEquals("从医二十年", text(page, R.id.tvContent));
		click(page, R.id.tvContent);
		assertTrue(page.isFinishing());
	}

	@Test
	public void DSK1_theSkillsShowAndOnlyBackCloses() {
		DoctorSkillActivity page = start(DoctorSkillActivity.class, "skill", "双眼皮、隆鼻");
		assertEquals("双眼皮、隆鼻", text(page, R.id.tvContent));
		page.findViewById(R.id.tvContent).performClick();
		assertFalse(page.isFinishing());
		click(page, R.id.llBack);
		assertTrue(page.isFinishing());
	}

	@Test
	public void IINT1_theIntroductionShowsAndAnyTapCloses() {
		InstitutionIntroduceActivity page = start(InstitutionIntroduceActivity.class, "content", "二十年的医院");
		assertEquals("机构简介", text(page, R.id.tvTitle));
		assertEquals("二十年的医院", text(page, R.id.tvContent));
		click(page, R.id.tvContent);
		assertTrue(page.isFinishing());
	}
}
