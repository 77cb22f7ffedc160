/*
 * Tests the 个人资料 profile editor: most tests sign in as lily, open the profile from the personal
 * centre and wait until detail.info is loaded and the name is shown, then change fields through
 * wheel popups or typing and check both the screen and detail.info. pick sets wheels by row index,
 * so expected values depend on the row order each wheel offers. The save test registers a fresh
 * phone through RegisterActivityTest, and cdet7 expects lily's name unchanged afterwards.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import apistub.ApiStub;

import com.lanterel.simples.widget.Wheel;
import com.work.moman.tools.MyTools;

import java.util.Calendar;

import org.junit.Test;

/** 个人资料 (CDET), opened from the personal centre. */
public class CenterDetailActivityTest extends AppTest {
	/** Lily's profile, opened from the personal centre once it has loaded. */
	private static CenterDetailActivity open() {
		signIn("lily", "123456");
		return openFromCenter();
	}

	private static CenterDetailActivity openFromCenter() {
		CenterDetailActivity detail = openFromCentre(R.id.ivDetail, CenterDetailActivity.class);
		// Both conditions are needed because tests read info and the name text straight after this
		// returns.
		waitFor("the profile", () -> detail.info != null && text(detail, R.id.tvName).length() > 0);
		return detail;
	}

	/** Taps the field, turns the popup's wheels to the given rows and confirms. */
	private static void pick(Activity activity, int field, int... rows) {
		click(activity, field);
		for (int i = 0; i < rows.length; i++)
			((Wheel) popup().findViewById(new int[] { R.id.wh1, R.id.wh2, R.id.wh3 }[i])).setCurrentItem(rows[i]);
		popup().findViewById(R.id.tvOK).performClick();
		// idle lets the confirm handler finish before the caller reads the fields.
		idle();
	}

	@Test
	public void cdet1ProfileShows() {
		CenterDetailActivity detail = open();
		assertEquals("lily", text(detail, R.id.tvName));
		assertEquals("lily@example.com", text(detail, R.id.tvEmail));
		// The expected age comes from MyTools.getAge, not a fixed number, so the test holds in any
		// year.
		assertEquals("" + new MyTools().getAge("1992-5-8"), text(detail, R.id.tvAge));
		assertEquals("女", text(detail, R.id.tvSex));
		assertEquals("北京 北京市 东城区", text(detail, R.id.tvAddress));
	}

	@Test
	public void cdet1AnUnreadableBirthdayGivesNoAge() {
		assertEquals(-1, new MyTools().getAge(""));
		// Only the hyphen-separated form parses; an empty or slash-separated birthday gives -1.
		assertEquals(-1, new MyTools().getAge("1992/5/8"));
	}

	@Test
	public void cdet2BirthdayGivesTheAge() {
		CenterDetailActivity detail = open();
		// Rows 30, 0, 0 are expected to give "<current year - 30>-1-1" and an age of 30, so row 0
		// of the year wheel is the current year.
		int year = Calendar.getInstance().get(Calendar.YEAR) - 30;
		pick(detail, R.id.tvAge, 30, 0, 0);
		assertEquals(year + "-1-1", detail.info.getBirthday());
		assertEquals("30", text(detail, R.id.tvAge));
	}

	@Test
	public void cdet3Sex() {
		CenterDetailActivity detail = open();
		pick(detail, R.id.tvSex, 0);
		assertEquals("男", text(detail, R.id.tvSex));
		// Row 0 shows 男 but is stored as "2", so the saved sex code is not the row index.
		assertEquals("2", detail.info.getSex());
	}

	@Test
	public void cdet4City() {
		CenterDetailActivity detail = open();
		pick(detail, R.id.tvAddress, 0, 0, 0);
		String[] city = text(detail, R.id.tvAddress).split(" ");
		assertEquals(3, city.length);
		// The three picked parts are joined with single spaces into the shown address, which must
		// equal info's city string.
		assertEquals(detail.info.getCity(), text(detail, R.id.tvAddress));
	}

	@Test
	public void cdet5NewAvatar() throws Exception {
		CenterDetailActivity detail = open();
		// The crop request asks for aspectX 1, and the picked bitmap is kept in bmpUpload and
		// shown in ivThumb as the same object.
		Intent crop = pickPicture(detail, R.id.ivThumb, R.id.tvAblum, 40, true);
		assertEquals(1, crop.getIntExtra("aspectX", 0));
		assertNotNull(detail.bmpUpload);
		assertEquals(detail.bmpUpload, ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.ivThumb)).getDrawable()).getBitmap());
	}

	@Test
	public void cdet6SaveTheProfile() {
		String phone = RegisterActivityTest.phone();
		RegisterActivity reg = RegisterActivityTest.askCode(phone);
		type(reg, R.id.edCheck, ApiStub.smsCode(phone));
		type(reg, R.id.edPwd, "abc123");
		click(reg, R.id.tvPost);
		waitFor("the sign-in", () -> "注册成功".equals(dialog()));

		CenterActivity center = start(CenterActivity.class);
		click(center, R.id.ivDetail);
		CenterDetailActivity detail = follow(center, CenterDetailActivity.class);
		waitFor("the profile", () -> phone.equals(text(detail, R.id.tvName)));
		// A name of a single space is refused with 设置失败; the retry uses a name built from this
		// phone, so it is new on every run.
		type(detail, R.id.tvName, " ");
		click(detail, R.id.tvPost);
		waitFor("the refusal", () -> "设置失败".equals(dialog()));
		type(detail, R.id.tvName, "小美" + phone);
		click(detail, R.id.tvPost);
		waitFor("the saving", () -> "设置成功~".equals(dialog()));
		// Dismissing the success dialog with its negative button finishes the editor.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(detail.isFinishing());
		// The centre must show the new name on return, and a fresh open of the profile must load
		// it too.
		comeBack(center);
		assertEquals("小美" + phone, text(center, R.id.tvName));
		assertEquals("小美" + phone, text(openFromCenter(), R.id.tvName));
	}

	/** A profile that the server does not have (its answer holds no data): nothing on it is saved. */
	@Test
	public void cdet6AProfileThatDidNotLoadIsNotSaved() {
		signIn("lily", "123456");
		// uid 10999 has no profile on the server; tvPost only gets its click listener once the
		// load ends, so waiting for it keeps the tap from landing too early.
		CenterDetailActivity detail = start(CenterDetailActivity.class, "uid", "10999");
		waitFor("the load", () -> detail.findViewById(R.id.tvPost).hasOnClickListeners());
		click(detail, R.id.tvPost);
		assertEquals("设置失败", message("the failure"));
	}

	@Test
	public void cdet7BackCloses() {
		CenterDetailActivity detail = open();
		type(detail, R.id.tvName, "别的名字");
		click(detail, R.id.llBack);
		assertTrue(detail.isFinishing());
		// Going back discards the typed name: a fresh open still shows lily.
		assertEquals("lily", text(openFromCenter(), R.id.tvName));
	}
}
