package com.lanterel.simples.special;

import android.content.Intent;
import android.net.Uri;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.OnActivityReturn;

public class SimplesCameraGetter {

	private SimplesBaseActivity activity = null;

	public SimplesCameraGetter(SimplesBaseActivity activity) {
		this.activity = activity;
	}

	public void openCamera(OnCameraGetListener listener) {

		Intent intent = new Intent();
		intent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

		activity.setActivityReturn(new CameraGet(listener));
		activity.startActivityForResult(intent, 99999);

	}

	private class CameraGet implements OnActivityReturn {

		private OnCameraGetListener listener = null;

		public CameraGet(OnCameraGetListener listener) {
			this.listener = listener;
		}

		@Override
		public void onReturn(int requestCode, Intent data) {
			if (listener != null && data != null) {
				listener.onCameraGet(data.getData());
			}
		}

	}

	public interface OnCameraGetListener {
		public void onCameraGet(Uri image);
	}
}
