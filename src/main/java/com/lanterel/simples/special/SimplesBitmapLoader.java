/*
 * Decodes an image from a file or a resource in two passes. The first pass reads only the bounds
 * into the options, getSampleSize turns them into a power-of-two shrink, and the second pass
 * decodes the pixels with that shrink. The Context is needed only to reach resources.
 */
package com.lanterel.simples.special;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按需求尺寸缩小加载图片
 */
public class SimplesBitmapLoader {

	private Context context = null;

	public SimplesBitmapLoader(Context context){
		this.context = context;
	}

	/**
	 * 加载文件图片,失败返回null
	 * @param path 文件路径
	 * @param width 需求宽度,0或以下不缩小
	 * @param height 需求高度,0或以下不缩小
	 */
	public Bitmap getBitmap(String path, int width, int height){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// No pixels are loaded in this pass; only outWidth and outHeight are filled for
		// getSampleSize.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = getSampleSize(opts, width, height);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 加载资源图片,失败返回null
	 */
	public Bitmap getBitmap(int resid, int width, int height){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resid, opts);
		opts.inSampleSize = getSampleSize(opts, width, height);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(), resid, opts);
	}

	/**
	 * The largest power of two that keeps both sides at least the requested size.
	 */
	private int getSampleSize(BitmapFactory.Options opts, int width, int height){
		int sample = 1;
		if(width <= 0 || height <= 0)
			return sample;
		// E.g. a 1000x800 image asked at 200x200: halving to 500x400 and again to 250x200 both
		// pass, 125x100 fails, so sample is 4 and the bitmap comes out at about 250x200.
		while(opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height){
			sample *= 2;
		}
		return sample;
	}
}
