/*
 * Lets the user pick an image through the system content chooser and passes the chosen item's Uri
 * to a listener. open builds the request, registers an AblumGet callback with the activity, then
 * starts the chooser; the activity later calls onReturn on that callback with the result.
 */
package com.lanterel.simples.special;

import android.content.Intent;
import android.net.Uri;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.constant.I_Constant;
import com.lanterel.simples.inter.OnActivityReturn;

/**
 * 获取本地图片地址
 * 
 */
public class SimplesAblumGetter {
	
	private SimplesBaseActivity activity = null;
	
	public SimplesAblumGetter(SimplesBaseActivity activity){
		this.activity = activity;
	}
	
	
	/**
	 * 打开本地相册
	 * @param listener
	 */
	public void open(OnAblumGetListener listener){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);    
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");    
		intent.putExtra("return-data", true); 
		
		// The callback is registered before the chooser starts, so it is already in place when the
		// result comes back.
		activity.setActivityReturn(new AblumGet(listener));
		activity.startActivityForResult(intent, I_Constant.NORMAL_REQUESTCODE);
	}
	
	private class AblumGet implements OnActivityReturn{
		private OnAblumGetListener listener = null;
		
		public AblumGet(OnAblumGetListener listener){
			this.listener = listener;
		}

		@Override
		public void onReturn(int resultCode, Intent data) {
			// resultCode is not checked: any non-null result Intent is forwarded, and its getData
			// may itself be null.
			if(data != null && listener != null){
				listener.onAblumGet(data.getData());
			}
		}
	}
	
	public interface OnAblumGetListener{
		public void onAblumGet(Uri data);
	}
}
