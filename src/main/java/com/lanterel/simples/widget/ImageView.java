/*
 * Keeps one image-load listener on each image view, so a loader can find it from the view itself.
 * This class only stores and returns the listener and loads nothing; setting another one replaces
 * the old one, and null clears it.
 */
package com.lanterel.simples.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lanterel.simples.special.SimplesUrlImageReader;

/**
 * ImageView that carries a listener for SimplesUrlImageReader, told before and after its URL
 * image loads.
 */
public class ImageView extends android.widget.ImageView
{
	private SimplesUrlImageReader.OnImageLoadListener listener = null;

	public ImageView(Context context) {
		super(context);
	}

	public ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageLoadListener(SimplesUrlImageReader.OnImageLoadListener listener)
	{
		this.listener = listener;
	}

	public SimplesUrlImageReader.OnImageLoadListener getImageLoadListener()
	{
		return listener;
	}
}
