/*
 * Offers a camera-or-album choice for the picture shown in CenterCashNewActivity. Either source
 * hands its Uri to SimplesPickGetter, which is given a file at path as its output. When that step
 * reports back, the file is decoded into the activity's bmpUpload and shown in its ivPic view, or
 * both are reset if no file exists. Opening the popup also hides the soft keyboard.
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

import com.work.moman.CenterCashNewActivity;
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
 * 提现操作:图片选择
 */
public class CashPicPopup implements PopupWindowCreator
{
	private CenterCashNewActivity activity = null;
	private PopupWindow pop = null;	
	/**
	 * One fixed file under external storage, used as the output for both camera and album picks.
	 */
	private String path = null;
	
	@Override
	public void onCreate(SimplesBaseActivity ac, View content, PopupWindow window) 
	{
		this.activity = (CenterCashNewActivity)ac;
		this.pop = window;
		this.path = Environment.getExternalStorageDirectory()+Constant.PIC_CACHE_1;
		
		content.findViewById(R.id.tvCamera).setOnClickListener(clickCamera);
		content.findViewById(R.id.tvAblum).setOnClickListener(clickAblum);
		content.findViewById(R.id.tvCancel).setOnClickListener(clickCancel);
	}
	private View.OnClickListener clickCamera = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			pop.dismiss();
			SimplesCameraGetter ca = new SimplesCameraGetter(activity);
			ca.openCamera(camera);
		}
	};
	private SimplesCameraGetter.OnCameraGetListener camera = new SimplesCameraGetter.OnCameraGetListener()
	{
		@Override
		public void onCameraGet(Uri uri)
		{
			SimplesPickGetter pick = new SimplesPickGetter(activity);
			// The qualified CashPicPopup.this.pick is needed because the local variable pick
			// shadows the listener field here.
			pick.open(uri, -1, -1, -1, -1,new File(path),CashPicPopup.this.pick);
		}
	};
	private SimplesPickGetter.OnPickGetListener pick = new SimplesPickGetter.OnPickGetListener()
	{
		@Override
		public void onPickGet()
		{
			File file = new File(path);
			ImageView iv = (ImageView)activity.findViewById(R.id.ivPic);
			// No file at path means the pick step produced nothing, so the upload bitmap is
			// cleared and the placeholder drawable is shown.
			if(!file.exists())
			{
				activity.bmpUpload = null;
				iv.setImageResource(R.drawable.image13);
			}
			else
			{
				// Measuring with 0, which is the value of an unspecified MeasureSpec, gives the
				// view's natural size, and that size then bounds the size the bitmap is loaded at.
				iv.measure(0, 0);
				activity.bmpUpload = (new SimplesBitmapLoader(activity)).getBitmap(path, iv.getMeasuredWidth(), iv.getMeasuredHeight());
				iv.setImageBitmap(activity.bmpUpload);
			}
		}
	};
	private OnActivityReturn allRight = new OnActivityReturn()
	{
		@Override
		public void onReturn(int resultCode, Intent intent)
		{
			
		}
	};
	private View.OnClickListener clickAblum = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			pop.dismiss();
			SimplesAblumGetter ab = new SimplesAblumGetter(activity);
			ab.open(ablum);
		}
	};
	
	private SimplesAblumGetter.OnAblumGetListener ablum = new SimplesAblumGetter.OnAblumGetListener()
	{
		@Override
		public void onAblumGet(Uri uri) 
		{
			SimplesPickGetter pick = new SimplesPickGetter(activity);
			// Uses the same pick step and output file as the camera path, so onPickGet handles
			// both sources alike.
			pick.open(uri, -1, -1, -1, -1,new File(path),CashPicPopup.this.pick);
		}
	};
	private View.OnClickListener clickCancel = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			pop.dismiss();
		}
	};
	
	//关闭输入法
	private void closeInput()
	{
		// Hides the keyboard only when some view has focus, because that view's window token is
		// needed.
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if(focus != null)
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	@Override
	public void onStart(SimplesBaseActivity ac, View content, PopupWindow window) 
	{
		// Runs as the popup starts, so a keyboard left open by an input field is hidden when the
		// popup appears.
		closeInput();
	}
}
