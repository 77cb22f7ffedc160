package com.lanterel.simples.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * ImageView paired with a separate close view. Setting any image shows the close view; clicking it
 * resets to the default image and hides it.
 */
public class CloseImageView extends android.widget.ImageView
{
	/*
	 * view to be called when close
	 */
	private View closeView = null;
	/*
	 * image use when close
	 */
	private Drawable default_image = null;
	/*
	 * close call back,use to notify outside
	 */
	private OnCloseListener listener = null;
	
	/*
	 * click action to close
	 */
	private OnClickListener close = new OnClickListener() {
		
		// Runs only on clicks of closeView, since setCloseView is what attaches this listener.
		@Override
		public void onClick(View v) {
			//set default
			setDefaultImage();
			//close view
			closeView.setVisibility(View.GONE);
			//fire listener
			if(listener != null)
			{
				listener.onClose(CloseImageView.this);
			}
		}
	};
	
	
	public CloseImageView(Context context) {
		super(context);
	}
	
	public CloseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CloseImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	* the default image
	* @param default_image the image when close
	*/
	public void setDefaultImage(Drawable default_image) {
		this.default_image = default_image;
	}

	/**
	 * view must be non-null. It becomes the close button for this image.
	 */
	public void setCloseView(View view)
	{
		closeView = view;
		// Hidden at first, until one of the image setters shows it.
		closeView.setVisibility(View.GONE);
		closeView.setOnClickListener(close);
	}
	/**
	* set the interface
	* @param listener the call back
	*/
	public void setOnCloseListener(OnCloseListener listener)
	{
		this.listener = listener;
	}
	
	/*
	 * let view use defaultImage,then hide closeView
	 */
	public void clearImage()
	{
		//set default
		setDefaultImage();
		//close view
		closeView.setVisibility(View.GONE);
	}
	
	/**
	 * Calls the super setters so the overrides here do not show the close view again.
	 */
	private void setDefaultImage()
	{
		if(default_image == null)
		{
			super.setImageBitmap(null);
		}
		super.setImageDrawable(default_image);
		
	}
	//setters also show the close view
	@Override
	public void setImageResource(int resId) 
	{
		//show
		showClose();	
		super.setImageResource(resId);
	}
	/**
	 * A null closeView is skipped, so the setters work before setCloseView is called.
	 */
	private void showClose()
	{
		
		if(closeView != null)
		{
			closeView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void setImageDrawable(Drawable drawable)
	{
		//show
		showClose();
		super.setImageDrawable(drawable);
		
	}
	
	@Override
	public void setImageBitmap(Bitmap bm)
	{
		//show
		showClose();
		super.setImageBitmap(bm);
	}
	/*
	 * interface notice that the imageview has clear 
	 */
	public interface OnCloseListener
	{
		/**
		* notice the listener it has closed before
		* @param image who called by this method
		*/
		void onClose(CloseImageView image);
	}
}
