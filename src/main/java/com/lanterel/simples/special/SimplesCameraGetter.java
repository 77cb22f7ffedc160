/*
 * Starts the camera app to take a full-size photo into a new media-store image entry and reports
 * that entry's Uri to a listener. openCamera inserts the empty entry, passes it as the output
 * target and registers a CameraGet callback with the activity. The callback either hands the Uri
 * on or deletes the entry.
 */
package com.lanterel.simples.special;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.constant.I_Constant;
import com.lanterel.simples.inter.OnActivityReturn;

public class SimplesCameraGetter {

	private SimplesBaseActivity activity = null;
	/**
	 * Holds the entry from the latest openCamera call; onReturn reads this field, so a second
	 * openCamera before the first returns replaces it.
	 */
	private Uri output = null;

	public SimplesCameraGetter(SimplesBaseActivity activity) {
		this.activity = activity;
	}

	public void openCamera(OnCameraGetListener listener) {

		Intent intent = new Intent();
		intent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// Without an output the camera returns only a thumbnail and no Uri.
		output = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		// ContentResolver.insert may return null; onReturn's null check covers that case on the
		// cancel path.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);

		activity.setActivityReturn(new CameraGet(listener));
		activity.startActivityForResult(intent, I_Constant.NORMAL_REQUESTCODE);

	}

	private class CameraGet implements OnActivityReturn {

		private OnCameraGetListener listener = null;

		public CameraGet(OnCameraGetListener listener) {
			this.listener = listener;
		}

		@Override
		public void onReturn(int resultCode, Intent data) {
			// The photo is in output; a cancelled capture leaves it empty.
			if (resultCode == Activity.RESULT_OK) {
				if (listener != null)
					listener.onCameraGet(output);
			} else if (output != null) {
				// Any result other than RESULT_OK removes the placeholder entry, so no empty image
				// row is left behind.
				activity.getContentResolver().delete(output, null, null);
			}
		}

	}

	public interface OnCameraGetListener {
		public void onCameraGet(Uri image);
	}
}
