/*
 * Tests the sticker editor on a 400x300 photo filled with the single colour PHOTO, written as a
 * PNG to the path the editor reads. editor() writes that photo, starts PicActivity and taps the
 * first cartoon on the gallery's first cover view, which draws a sticker at 0,0. pixel reads the
 * displayed bitmap so that sticker pixels can be told apart from photo pixels. touch sends events
 * straight to the image view so a sticker can be dragged.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.work.moman.constant.Constant;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Nothing in the app opens the sticker editor: these start it directly, on the photo that the picture popups crop. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicActivityTest extends AppTest {
	/**
	 * An opaque solid colour, so any pixel that differs from it belongs to a sticker.
	 */
	private static final int PHOTO = 0xFF3366CC;

	private static PicActivity editor() throws Exception {
		File photo = new File(Environment.getExternalStorageDirectory() + Constant.PIC_CACHE_1);
		photo.getParentFile().mkdirs();
		Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(PHOTO);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		PicActivity pic = start(PicActivity.class);
		// The adapter builds the cover view directly, without the gallery laying it out, so its
		// button can be clicked at once.
		View cover = ((Gallery) pic.findViewById(R.id.gallery)).getAdapter().getView(0, null, null);
		assertTrue(cover.findViewById(R.id.iv1).performClick()); // the first cartoon
		idle();
		return pic;
	}

	private static int pixel(PicActivity pic, int x, int y) {
		return ((BitmapDrawable) ((ImageView) pic.findViewById(R.id.iv)).getDrawable()).getBitmap().getPixel(x, y);
	}

	private static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void putAStickerOnThePhoto() throws Exception {
		PicActivity pic = editor();
		assertTrue(pixel(pic, 20, 1) != PHOTO); // the cartoon, drawn at 0,0
		// The centre, 200,150, lies away from the sticker and keeps the photo colour.
		assertEquals(PHOTO, pixel(pic, 200, 150));
	}

	@Test
	public void withoutThePhotoTheEditorCloses() {
		new File(Environment.getExternalStorageDirectory() + Constant.PIC_CACHE_1).delete();
		// With the photo file deleted, the editor finishes while it is being created.
		assertTrue(start(PicActivity.class).isFinishing());
	}

	@Test
	public void dragASticker() throws Exception {
		PicActivity pic = editor();
		// The sticker's colour at 20,1 is recorded so the move can be checked by colour.
		int sticker = pixel(pic, 20, 1);
		View iv = pic.findViewById(R.id.iv);
		touch(iv, MotionEvent.ACTION_DOWN, 20, 1);
		// Moving by 200,100 from 20,1 puts the same sticker pixel at 220,101, and the old spot
		// shows the photo again.
		touch(iv, MotionEvent.ACTION_MOVE, 220, 101);
		touch(iv, MotionEvent.ACTION_UP, 220, 101);
		assertEquals(PHOTO, pixel(pic, 20, 1));
		assertEquals(sticker, pixel(pic, 220, 101));
	}
}
