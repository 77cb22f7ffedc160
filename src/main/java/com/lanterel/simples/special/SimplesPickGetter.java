/*
 * Starts the system crop screen for an image and reports back when it returns. open deletes any
 * old output, builds the crop intent, registers a PickGet on the activity and then starts the
 * intent for a result. The crop writes straight into the given file, and the listener learns only
 * that the screen came back.
 */
package com.lanterel.simples.special;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.constant.I_Constant;
import com.lanterel.simples.inter.OnActivityReturn;

import java.io.File;

/**
 * 裁切图片到指定文件
 */
public class SimplesPickGetter {

	private SimplesBaseActivity activity = null;

	public SimplesPickGetter(SimplesBaseActivity activity){
		this.activity = activity;
	}

	/**
	 * 打开系统裁切
	 * @param data 要裁切的图片
	 * @param aspectX 宽高比例,-1不限
	 * @param aspectY 宽高比例,-1不限
	 * @param outputX 输出尺寸,-1不限
	 * @param outputY 输出尺寸,-1不限
	 * @param file 裁切结果保存的文件
	 * @param listener 裁切返回后调用,结果以文件是否存在为准
	 */
	public void open(Uri data, int aspectX, int aspectY, int outputX, int outputY, File file, OnPickGetListener listener){
		// An old result is removed, so the file exists afterwards only if this crop wrote it.
		file.delete();
		// The crop needs the folder to exist before it can write the file there.
		file.getParentFile().mkdirs();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		// A pair is sent only when both values are set; if either is -1 the whole pair is left
		// out.
		if(aspectX != -1 && aspectY != -1){
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
		}
		if(outputX != -1 && outputY != -1){
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
		}
		// No bitmap comes back in the result intent; the image goes only to the file named by
		// EXTRA_OUTPUT.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

		// Set before startActivityForResult, so the activity already holds this PickGet when the
		// result arrives.
		activity.setActivityReturn(new PickGet(listener));
		activity.startActivityForResult(intent, I_Constant.NORMAL_REQUESTCODE);
	}

	private class PickGet implements OnActivityReturn{
		private OnPickGetListener listener = null;

		public PickGet(OnPickGetListener listener){
			this.listener = listener;
		}

		/**
		 * Called whatever the resultCode, a cancel included; because open deleted the file first,
		 * a missing file means no crop was saved.
		 */
		@Override
		public void onReturn(int resultCode, Intent data) {
			// The crop writes to the file and usually returns no data.
			if(listener != null){
				listener.onPickGet();
			}
		}
	}

	public interface OnPickGetListener{
		public void onPickGet();
	}
}
