/*
 * Opens the picture viewer on an ApiStub image URL, waits until its image view has a drawable,
 * then checks that tapping the image finishes the screen.
 */
package com.work.moman;

import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import apistub.ApiStub;

import org.junit.Test;

public class PicShowActivityTest extends AppTest {
	@Test
	public void viewAPictureAndTapToClose() {
		PicShowActivity show = start(PicShowActivity.class, "url", ApiStub.start() + "img/t101a"); // as a comment's picture opens it
		ImageView iv = (ImageView) show.findViewById(R.id.iv);
		waitFor("the picture", () -> iv.getDrawable() != null);
		click(show, R.id.iv);
		assertTrue(show.isFinishing());
	}
}
