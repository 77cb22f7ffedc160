/*
 * Lets the user set the thumbnail on CenterDetailActivity from a camera photo or an album image.
 * Either source passes its Uri to SimplesPickGetter, which is given the file at path. The pick
 * listener then reads that file, stores the loaded bitmap in the activity's bmpUpload and shows it
 * in ivThumb. The popup is dismissed before the camera or album opens, and the soft keyboard is
 * hidden whenever the popup starts.
 */
package com.work.moman.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.work.moman.CenterDetailActivity;
import com.work.moman.R;
import com.work.moman.constant.Constant;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.OnActivityReturn;
import com.lanterel.simples.inter.PopupWindowCreator;
import com.lanterel.simples.special.SimplesAblumGetter;
import com.lanterel.simples.special.SimplesBitmapLoader;
import com.lanterel.simples.special.SimplesCameraGetter;
import com.lanterel.simples.special.SimplesPickGetter;

import java.io.File;

/**
 * 选择头像弹窗
 * 
 */
public class DetailPicPopup implements PopupWindowCreator {

	/**
	 * 上下文引用
	 */
	private CenterDetailActivity activity = null;

	/**
	 * 弹窗的引用
	 */
	private PopupWindow pop = null;

	/**
	 * 转存相册路径
	 */
	private String path = null;

	/**
	 * 弹窗初始化
	 */
	@Override
	public void onCreate(SimplesBaseActivity activity, View view,
			PopupWindow pop) {
		// The cast requires a CenterDetailActivity, whose bmpUpload field and ivThumb view the
		// pick listener uses.
		this.activity = (CenterDetailActivity) activity;
		this.pop = pop;

		// 设置路径
		path = Environment.getExternalStorageDirectory()
				+ Constant.PIC_CACHE_1;

		// 拍照按钮
		view.findViewById(R.id.tvCamera).setOnClickListener(clickCamera);
		// 选择相册
		view.findViewById(R.id.tvAblum).setOnClickListener(clickAblum);
		// 取消按钮
		view.findViewById(R.id.tvCancel).setOnClickListener(clickCancel);
	}

	private void closeInput() {
		InputMethodManager im = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 没有获取焦点的控件时无需隐藏键盘
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			return;
		}
		im.hideSoftInputFromWindow(focus.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 弹窗加载
	 */
	@Override
	public void onStart(SimplesBaseActivity activity, View view, PopupWindow pop) {
		closeInput();
	}

	/**
	 * 调用相机点击事件
	 */
	private View.OnClickListener clickCamera = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 关闭弹窗
			pop.dismiss();
			// 开启相机并且加入图片
			SimplesCameraGetter getter = new SimplesCameraGetter(activity);
			// camera receives the photo's Uri and forwards it to the same pick step that the album
			// path uses.
			getter.openCamera(camera);
		}
	};

	/**
	 * 拍照监听
	 */
	private SimplesCameraGetter.OnCameraGetListener camera = new SimplesCameraGetter.OnCameraGetListener() {
		@Override
		public void onCameraGet(Uri uri) {
			SimplesPickGetter getter = new SimplesPickGetter(activity);
			// Camera and album results pass identical arguments and the same target file, so pick
			// handles both sources the same way.
			getter.open(uri, 1, 1, -1, -1, new File(path), pick);
		}
	};

	/**
	 * 相册返回监听
	 */
	private OnActivityReturn allRight = new OnActivityReturn() {
		@Override
		public void onReturn(int resultCode, Intent data) {
		}
	};

	/**
	 * 选择相册点击事件
	 */
	private View.OnClickListener clickAblum = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			pop.dismiss();

			// 调用相册
			SimplesAblumGetter getter = new SimplesAblumGetter(activity);
			getter.open(ablum);
		}
	};

	/**
	 * 照片返回监听
	 */
	private SimplesAblumGetter.OnAblumGetListener ablum = new SimplesAblumGetter.OnAblumGetListener() {
		@Override
		public void onAblumGet(Uri uri) {
			SimplesPickGetter getter = new SimplesPickGetter(activity);
			getter.open(uri, 1, 1, -1, -1, new File(path), pick);
		}
	};

	/**
	 * 图片裁切监听
	 */
	private SimplesPickGetter.OnPickGetListener pick = new SimplesPickGetter.OnPickGetListener() {
		@Override
		public void onPickGet() {
			File file = new File(path);
			ImageView iv = (ImageView) activity.findViewById(R.id.ivThumb);
			// A missing file at path sets bmpUpload to null and shows the image13 drawable
			// instead.
			if (!file.exists()) {
				activity.bmpUpload = null;
				iv.setImageResource(R.drawable.image13);
			} else {
				// 测量控件尺寸
				iv.measure(0, 0);
				// measure(0, 0) passes UNSPECIFIED specs, so the view reports the size it wants
				// even before layout; that width and height are then passed to getBitmap.
				int width = iv.getMeasuredWidth();
				int height = iv.getMeasuredHeight();

				// 设置图片显示
				activity.bmpUpload = new SimplesBitmapLoader(activity)
						.getBitmap(path, width, height);

				// 显示
				iv.setImageBitmap(activity.bmpUpload);
			}
		}
	};

	/**
	 * 关闭弹窗点击事件
	 */
	private View.OnClickListener clickCancel = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			pop.dismiss();
		}
	};
}
