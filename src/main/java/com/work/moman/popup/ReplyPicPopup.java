/*
 * Lets the user choose a reply picture for BeautyComDetailActivity from the camera or the album
 * and shows it on that page. onCreate has to run before any click, since it sets the activity,
 * popup and cache path that the listeners share. A source button dismisses the popup, its getter
 * returns a Uri, and SimplesPickGetter writes that image into the cache file before calling pick.
 * pick then loads the file, sized to ivPic, into the activity's bmpUpload, or clears it and shows
 * a placeholder when the file is absent.
 */
package com.work.moman.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.work.moman.BeautyComDetailActivity;
import com.work.moman.R;
import com.work.moman.constant.Constant;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.OnActivityReturn;
import com.lanterel.simples.inter.PopupWindowCreator;
import com.lanterel.simples.special.SimplesAblumGetter;
import com.lanterel.simples.special.SimplesAblumGetter.OnAblumGetListener;
import com.lanterel.simples.special.SimplesBitmapLoader;
import com.lanterel.simples.special.SimplesCameraGetter;
import com.lanterel.simples.special.SimplesCameraGetter.OnCameraGetListener;
import com.lanterel.simples.special.SimplesPickGetter;
import com.lanterel.simples.special.SimplesPickGetter.OnPickGetListener;

import java.io.File;

public class ReplyPicPopup implements PopupWindowCreator {
	
	private BeautyComDetailActivity activity = null;
	private PopupWindow pop = null;
	/**
	 * Shared output file: both sources pass it to SimplesPickGetter, and pick decides what to show
	 * by whether it exists.
	 */
	private String path = null;
	
	/**
	 * camera is declared further down, but it is only read at click time, when all fields already
	 * hold their listeners.
	 */
	private OnClickListener clickCamera = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			pop.dismiss();
			
			SimplesCameraGetter getter = new SimplesCameraGetter(activity);
			getter.openCamera(camera);
		}
	};
	
	private OnCameraGetListener camera = new OnCameraGetListener() {
		
		@Override
		public void onCameraGet(Uri uri) {
			SimplesPickGetter getter = new SimplesPickGetter(activity);
			getter.open(uri, -1, -1, -1, -1, new File(path), pick);
		}
	};
	
	private OnPickGetListener pick = new OnPickGetListener() {
		
		@Override
		public void onPickGet() {
			File f = new File(path);
			ImageView iv = (ImageView) activity.findViewById(R.id.ivPic);
			if (f.exists()) {
				// Zero specs mean UNSPECIFIED, so the view reports its wanted size before layout,
				// and that size bounds the decoded bitmap.
				iv.measure(0, 0);
				activity.bmpUpload = new SimplesBitmapLoader(activity).getBitmap(path, iv.getMeasuredWidth(), iv.getMeasuredHeight());
				iv.setImageBitmap(activity.bmpUpload);
			} else {
				// A missing file resets bmpUpload and puts back the image13 placeholder, keeping
				// the field and the view consistent.
				activity.bmpUpload = null;
				iv.setImageResource(R.drawable.image13);
			}
		}
	};
	
	private OnActivityReturn allRight = new OnActivityReturn() {
		
		@Override
		public void onReturn(int resultCode, Intent data) {
			
		}
	};
	
	@Override
	public void onCreate(SimplesBaseActivity _activity, View view, final PopupWindow _pop) {
		activity = (BeautyComDetailActivity)_activity;
		pop = _pop;
		// The storage root is turned into its path by concatenation, so Constant.PIC_CACHE_1 must
		// begin with a separator.
		path = Environment.getExternalStorageDirectory() + Constant.PIC_CACHE_1;
		
		view.findViewById(R.id.tvCamera).setOnClickListener(clickCamera);
		view.findViewById(R.id.tvAblum).setOnClickListener(clickAblum);
		view.findViewById(R.id.tvCancel).setOnClickListener(clickCancel);
	}
	
	private OnClickListener clickAblum = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			pop.dismiss();
			
			SimplesAblumGetter getter = new SimplesAblumGetter(activity);
			getter.open(ablum);
		}
	};
	
	private OnAblumGetListener ablum = new OnAblumGetListener() {
		
		@Override
		public void onAblumGet(Uri uri) {
			SimplesPickGetter getter = new SimplesPickGetter(activity);
			getter.open(uri, -1, -1, -1, -1, new File(path), pick);
		}
	};
	
	private OnClickListener clickCancel = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			pop.dismiss();
		}
	};
	
	/**
	 * Hides the keyboard only when some view has focus, since its window token is needed for the
	 * call.
	 */
	private void closeInput() {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (focus != null)
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public void onStart(SimplesBaseActivity activity, View view,
			PopupWindow pop) {
		closeInput();
		
	}
}
