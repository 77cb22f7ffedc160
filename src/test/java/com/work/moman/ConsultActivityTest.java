/*
 * Robolectric tests of the expert-consultation screen, reached from home or started directly. They
 * drive the category wheels in a popup, pick or skip an album photo, post questions signed in and
 * signed out, and answer the leave-confirmation dialog. Asynchronous results are awaited through
 * the popup's visibility or the dialog text. Assertions read the views and the activity's types
 * and bmpUpload fields.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lanterel.simples.widget.Wheel;
import com.work.moman.bean.SortInfo;
import com.work.moman.tools.MyTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;

/** Asking an expert, 咨询专家 (CONS). */
public class ConsultActivityTest extends DoctorsTestBase {
	/** 咨询 on the home screen, once home has loaded the categories. */
	private static ConsultActivity open() {
		MainActivity main = home();
		click(main, R.id.llConsult);
		return follow(main, ConsultActivity.class);
	}

	@Test
	public void CONS1_theTitle() {
		assertEquals("咨询专家", text(open(), R.id.tvTitle));
	}

	/** A finger drags the wheel up by one item and lets go. */
	private static void dragOneUp(Wheel wheel) {
		// A fifth of the wheel's height is one item's step; for example, a 500 px wheel gives h =
		// 100.
		int h = wheel.getHeight() / 5;
		long t = SystemClock.uptimeMillis();
		// Twelve events 200 ms apart: i = 0 is DOWN at y 300, i = 1 to 10 each move up by h/10,
		// and i = 11 is UP. Math.min keeps the UP at the last MOVE's y, so the drag totals exactly
		// h.
		for (int i = 0; i <= 11; i++) {
			MotionEvent ev = MotionEvent.obtain(t, t + i * 200, i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
					50, 300 - Math.min(i, 10) * h / 10f, 0);
			wheel.dispatchTouchEvent(ev);
			// Each obtained event goes back to the pool once it has been dispatched.
			ev.recycle();
		}
		// One second of looper time lets the wheel come to rest on its new item before anything
		// reads it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void CONS2_pickTheCategory() {
		ConsultActivity c = open();
		click(c, R.id.llType);
		// The popup's ll2 turning GONE is taken as the sign that the first wheel can be dragged.
		waitFor("the first two wheels", () -> popup().findViewById(R.id.ll2).getVisibility() == View.GONE);
		dragOneUp((Wheel) popup().findViewById(R.id.wh1)); // 热门 → 面部, whose second level has a third
		waitFor("the three wheels", () -> popup().findViewById(R.id.ll3).getVisibility() == View.GONE);
		popup().findViewById(R.id.tvOK).performClick();
		// The expected path follows the drag: item 1 of the root list "0", then the first child at
		// each lower level. The label joins the names with spaces; types joins them with commas.
		SortInfo a = MyTools.getListInfos("0").get(1), b = MyTools.getListInfos(a.getId()).get(0), z = MyTools.getListInfos(b.getId()).get(0);
		assertEquals(a.getName() + " " + b.getName() + " " + z.getName(), text(c, R.id.tvSelect));
		assertEquals(a.getName() + "," + b.getName() + "," + z.getName(), c.types);
		assertNull(popup());
	}

	@Test
	public void CONS2_aCategoryWithoutSubcategories() {
		categoryWithoutSubcategories(); // the only one home brought
		// Started directly rather than through open(), so the categories come from the setup above
		// and not from home.
		ConsultActivity c = start(ConsultActivity.class);
		click(c, R.id.llType);
		View pop = popup();
		// Both lower progress bars must be GONE before OK, so the choice is read only after the
		// empty levels have loaded.
		waitFor("the lower wheels", () -> pop.findViewById(R.id.pb2).getVisibility() == View.GONE && pop.findViewById(R.id.pb3).getVisibility() == View.GONE);
		pop.findViewById(R.id.tvOK).performClick();
		// With no sub-levels, the label and types both hold the single name and no separators.
		assertEquals("其他", text(c, R.id.tvSelect));
		assertEquals("其他", c.types);
	}

	/** The framework prints what a popup's start throws, and shows the popup all the same. */
	@Test
	public void CONS3_thePhotoPopupOpensWithNoFieldFocused() {
		ConsultActivity c = open();
		assertNull(c.getCurrentFocus());
		// System.err is swapped for a buffer only around the click and restored in finally, so a
		// failing click cannot leave later output in the buffer.
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed));
		try {
			click(c, R.id.ivPic);
		} finally {
			System.setErr(err);
		}
		// The printed text is the failure message, so any PicPopup trace shows up in the report.
		assertFalse(printed.toString(), printed.toString().contains("PicPopup"));
		assertTrue(popup() != null);
	}

	@Test
	public void CONS3_aPhotoFromTheAlbum() throws IOException {
		ConsultActivity c = open();
		// The last argument decides whether the pick yields a cropped photo; the placeholder test
		// below passes false.
		pickPicture(c, R.id.ivPic, R.id.tvAblum, 40, true);
		assertEquals(c.bmpUpload, ((BitmapDrawable) ((ImageView) c.findViewById(R.id.ivPic)).getDrawable()).getBitmap());
	}

	@Test
	public void CONS3_noCroppedPhotoLeavesThePlaceholder() throws IOException {
		ConsultActivity c = open();
		pickPicture(c, R.id.ivPic, R.id.tvAblum, 40, false);
		assertNull(c.bmpUpload);
		assertEquals(R.drawable.image13, drawable(c, R.id.ivPic));
	}

	@Test
	public void CONS4_sendTheQuestionWithAPhoto() throws IOException {
		// Signing in comes first because, signed out, the same post opens the registration (see
		// CONS4_signedOutSendingOpensTheRegistration).
		signIn("lily", "123456");
		ConsultActivity c = open();
		pickPicture(c, R.id.ivPic, R.id.tvAblum, 40, true);
		type(c, R.id.edDescription, "鼻子做完多久消肿");
		// performClick runs the share box's listener the way a tap would.
		act(() -> c.findViewById(R.id.cbShare).performClick());
		click(c, R.id.tvPost);
		waitFor("the answer", () -> "咨询发送成功~".equals(dialog()));
		// The negative button of the success dialog closes the screen.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(c.isFinishing());
	}

	@Test
	public void CONS4_anEmptyQuestionFails() {
		signIn("lily", "123456");
		ConsultActivity c = open();
		click(c, R.id.tvPost);
		// No description is typed; the failure dialog leaves the screen open.
		waitFor("the answer", () -> "咨询发送失败".equals(dialog()));
		assertFalse(c.isFinishing());
	}

	@Test
	public void CONS4_signedOutSendingOpensTheRegistration() {
		ConsultActivity c = open();
		type(c, R.id.edDescription, "鼻子做完多久消肿");
		click(c, R.id.tvPost);
		follow(c, RegisterActivity.class);
	}

	@Test
	public void CONS5_signedOutTouchingTheQuestionOpensTheRegistration() {
		ConsultActivity c = open();
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (5, 5) is enough for the registration to open; no UP or click
		// follows.
		act(() -> c.findViewById(R.id.edDescription).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0)));
		follow(c, RegisterActivity.class);
	}

	@Test
	public void CONS6_leavingAsksFirst() {
		ConsultActivity c = open();
		click(c, R.id.llBack);
		assertEquals("亲，你还没有提交哦，要离开吗？", dialog());
		press(DialogInterface.BUTTON_NEGATIVE); // 继续
		assertFalse(c.isFinishing());
		// The system back press brings up the same dialog as the back button.
		c.onBackPressed();
		assertEquals("亲，你还没有提交哦，要离开吗？", dialog());
		press(DialogInterface.BUTTON_POSITIVE); // 离开
		assertTrue(c.isFinishing());
	}
}
