/*
 * Offers a popup with camera, album and cancel actions that fills the next free image slot of the
 * topic-editing activity. The camera and album paths both dismiss the popup and hand the returned
 * Uri to a pick getter. The pick getter's output file comes from mapPath, keyed by the activity's
 * bmpCount. The pick callback then loads that file scaled to the slot's measured size and shows it
 * in the ImageView chosen by the same bmpCount. Only after that does it increment the counter, so
 * the counter links the cache file to the view.
 */
package com.work.moman.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.work.moman.NewTopicActivity;
import com.work.moman.R;
import com.work.moman.constant.Constant;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.PopupWindowCreator;
import com.lanterel.simples.special.SimplesAblumGetter;
import com.lanterel.simples.special.SimplesAblumGetter.OnAblumGetListener;
import com.lanterel.simples.special.SimplesBitmapLoader;
import com.lanterel.simples.special.SimplesCameraGetter;
import com.lanterel.simples.special.SimplesCameraGetter.OnCameraGetListener;
import com.lanterel.simples.special.SimplesPickGetter;
import com.lanterel.simples.special.SimplesPickGetter.OnPickGetListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TopicPicPopup implements PopupWindowCreator {

	/**
	 * Maps slot index 0 to 4 to a cache file path on external storage; the keys match the bmpCount
	 * values handled in getImageView.
	 */
	private Map<Integer, String> mapPath = null;
	private NewTopicActivity activity = null;
	private PopupWindow pop = null;
	private String path = null;

	@Override
	public void onCreate(SimplesBaseActivity activity, View view,
			PopupWindow pop) {
		mapPath = new HashMap<Integer, String>();
		mapPath.put(
				0,
				Environment.getExternalStorageDirectory()
						+ Constant.PIC_CACHE_1);
		mapPath.put(
				1,
				Environment.getExternalStorageDirectory()
						+ Constant.PIC_CACHE_2);
		mapPath.put(
				2,
				Environment.getExternalStorageDirectory()
						+ Constant.PIC_CACHE_3);
		mapPath.put(
				3,
				Environment.getExternalStorageDirectory()
						+ Constant.PIC_CACHE_4);
		mapPath.put(
				4,
				Environment.getExternalStorageDirectory()
						+ Constant.PIC_CACHE_5);
		// The cast requires the host to be a NewTopicActivity, whose public bmpCount field the
		// callbacks below read and advance.
		this.activity = (NewTopicActivity) activity;
		this.pop = pop;
		view.findViewById(R.id.tvCamera).setOnClickListener(clickCamera);
		view.findViewById(R.id.tvAblum).setOnClickListener(clickAblum);
		view.findViewById(R.id.tvCancel).setOnClickListener(clickCancel);
	}
	private void closeInput() {
		// The window token comes from the focused view, so the keyboard is hidden only when some
		// view in the activity holds focus.
		InputMethodManager manager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (focus != null)
			manager.hideSoftInputFromWindow(focus.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onStart(SimplesBaseActivity activity, View view,
			PopupWindow pop) {
		// Runs on each start, so a soft keyboard left open behind the popup is closed before the
		// user picks a source.
		closeInput();
	}
	
	private OnClickListener clickCamera = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dismisses first; the camera result comes back later through the camera listener.
			pop.dismiss();
			SimplesCameraGetter getter = new SimplesCameraGetter(activity);
			getter.openCamera(camera);
		}
	};

	/**
	 * Returns the slot view for the current bmpCount, or null for any count outside 0 to 4, in
	 * which case onPickGet shows nothing and leaves the counter unchanged.
	 */
	private ImageView getImageView() {
		ImageView iv = null;
		switch (activity.bmpCount) {
		case 0:
			iv = (ImageView) activity.findViewById(R.id.iv1);
			break;
		case 1:
			iv = (ImageView) activity.findViewById(R.id.iv2);
			break;
		case 2:
			iv = (ImageView) activity.findViewById(R.id.iv3);
			break;
		case 3:
			iv = (ImageView) activity.findViewById(R.id.iv4);
			break;
		case 4:
			iv = (ImageView) activity.findViewById(R.id.iv5);
			break;
		}
		return iv;
	}

	private OnCameraGetListener camera = new OnCameraGetListener() {

		@Override
		public void onCameraGet(Uri uri) {
			SimplesPickGetter getter = new SimplesPickGetter(activity);
			// Writes to the cache path of the current slot, and onPickGet reads that same path
			// back, so bmpCount must not change in between.
			getter.open(uri, -1, -1, -1, -1, new File(
					mapPath.get(activity.bmpCount)), pick);
		}
	};

	private OnPickGetListener pick = new OnPickGetListener() {

		@Override
		public void onPickGet() {
			File f = new File(mapPath.get(activity.bmpCount));
			// If the file is absent, no view is updated and bmpCount stays the same.
			if (f.exists()) {
				ImageView iv = getImageView();
				if (iv != null) {
					// measure(0, 0) passes unspecified constraints, so the measured width and
					// height come from the view's own layout and set the bitmap's target size.
					iv.measure(0, 0);
					Bitmap bmp = new SimplesBitmapLoader(activity).getBitmap(mapPath.get(activity.bmpCount), iv.getMeasuredWidth(), iv.getMeasuredHeight());
					iv.setImageBitmap(bmp);
					// Advanced only after the image is set; with bmpCount 2, the PIC_CACHE_3 file
					// goes into iv3 and the next pick targets slot 3.
					activity.bmpCount++;
				}
			}
		}
	};

	private OnClickListener clickAblum = new OnClickListener() {

		@Override
		public void onClick(View v) {
			pop.dismiss();
			SimplesAblumGetter getter = new SimplesAblumGetter(activity);
			getter.open(ablum);
		}
	};

	private OnAblumGetListener ablum = new OnAblumGetListener() {
		@Override
		public void onAblumGet(Uri uri) {
			SimplesPickGetter getter = new SimplesPickGetter(activity);
			// Same pick step as the camera path, so both sources end in the same onPickGet
			// handling.
			getter.open(uri, -1, -1, -1, -1, new File(
					mapPath.get(activity.bmpCount)), pick);
		}
	};

	private OnClickListener clickCancel = new OnClickListener() {

		@Override
		public void onClick(View v) {
			pop.dismiss();
		}
	};
}
