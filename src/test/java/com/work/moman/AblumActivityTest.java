/*
 * Checks the photo album screen, started with an "ablum" extra of comma-joined image addresses
 * served by ApiStub. The tests page through the gallery, flip to the grid and back, open a photo
 * from the grid and leave. title steps the clock frame by frame before reading the "n / total"
 * title, because the gallery's glide only moves when time passes. The left arrow is expected
 * hidden on the first photo and the right one on the last.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.ViewFlipper;

import apistub.ApiStub;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

public class AblumActivityTest extends AppTest {
	/** As a doctor's or institution's page opens it: the photos' addresses joined by commas. */
	private static AblumActivity album(int photos) {
		// For 3 photos this builds the base address plus "img/album1", then ",", album2, ",",
		// album3; no comma goes before the first.
		StringBuilder urls = new StringBuilder();
		for (int i = 1; i <= photos; i++)
			urls.append(i > 1 ? "," : "").append(ApiStub.start()).append("img/album").append(i);
		// start takes extras as name, value pairs, so the key "ablum" carries the whole joined
		// string.
		return start(AblumActivity.class, "ablum", urls.toString());
	}

	private static String title(AblumActivity album) {
		// the gallery glides from photo to photo, one step per frame: let time pass between the steps
		for (int i = 0; i < 60; i++) {
			// Sixty frames of 16 ms give the glide almost a second of clock time, each frame
			// running one main-looper task.
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		idle();
		return text(album, R.id.tvTitle);
	}

	@Test
	public void swipeThroughThePhotos() {
		AblumActivity album = album(3);
		View left = album.findViewById(R.id.ivLeft), right = album.findViewById(R.id.ivRight);
		// On the first of three photos only the right arrow shows.
		assertEquals("1 / 3", title(album));
		assertEquals(View.INVISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		((Gallery) album.findViewById(R.id.gallery)).setSelection(2);
		// Selecting index 2 of 3 makes the title 3 / 3, shows the left arrow and hides the right
		// one.
		assertEquals("3 / 3", title(album));
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.INVISIBLE, right.getVisibility());

		AblumActivity one = album(1);
		// A single photo is both first and last, so both arrows hide.
		assertEquals("1 / 1", title(one));
		assertEquals(View.INVISIBLE, one.findViewById(R.id.ivLeft).getVisibility());
		assertEquals(View.INVISIBLE, one.findViewById(R.id.ivRight).getVisibility());
	}

	@Test
	public void stepLeftAndRight() {
		AblumActivity album = album(3);
		// no idle() here: idle() runs the gallery's glide without letting time pass (title() lets it pass)
		assertTrue(album.findViewById(R.id.llRight).performClick());
		// Tapping llRight moves one photo forward, from 1 to 2 of 3; llLeft then steps back to 1.
		assertEquals("2 / 3", title(album));
		assertTrue(album.findViewById(R.id.llLeft).performClick());
		assertEquals("1 / 3", title(album));
	}

	@Test
	public void switchToTheGridAndBack() {
		AblumActivity album = album(3);
		ViewFlipper vf = (ViewFlipper) album.findViewById(R.id.vf);
		// Each tap on tvBig flips the ViewFlipper, to child 1 on the first tap and back to child 0
		// on the second, and switches tvBig's own label between the two texts.
		click(album, R.id.tvBig);
		assertEquals("大图", text(album, R.id.tvBig));
		assertEquals(1, vf.getDisplayedChild());
		click(album, R.id.tvBig);
		assertEquals("列表", text(album, R.id.tvBig));
		assertEquals(0, vf.getDisplayedChild());
	}

	@Test
	public void openAPhotoFromTheGrid() {
		AblumActivity album = album(6);
		click(album, R.id.tvBig);
		ListView grid = (ListView) album.findViewById(R.id.lv);
		// Six photos at four to a row make ceil(6 / 4) = 2 rows.
		assertEquals(2, grid.getCount()); // four to a row
		// Row 1 holds photos 5 and 6, and its iv2 is expected to be the sixth, so tapping it
		// brings back child 0 with the title 6 / 6.
		assertTrue(grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv2).performClick()); // the sixth photo
		assertEquals("6 / 6", title(album));
		assertEquals(0, ((ViewFlipper) album.findViewById(R.id.vf)).getDisplayedChild());
		assertEquals("列表", text(album, R.id.tvBig));
	}

	@Test
	public void back() {
		AblumActivity album = album(2);
		click(album, R.id.llBack);
		// llBack finishes the screen.
		assertTrue(album.isFinishing());
	}
}
