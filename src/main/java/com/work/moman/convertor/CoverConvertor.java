/*
 * Builds a row of four image choices for PicActivity. Each image value is bound to its view and to
 * a click listener that adds that image as an overlay. The first call creates the bitmap loader
 * and caches the width of the activity's background bitmap; both are kept for later rows and used
 * by Click to size the bitmap it loads.
 */
package com.work.moman.convertor;

import android.graphics.Bitmap;
import android.view.View;

import com.work.moman.PicActivity;
import com.work.moman.bean.CoverBitmap;
import com.work.moman.bean.CoverInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.special.SimplesBitmapLoader;

import java.util.HashMap;
import java.util.Map;

public class CoverConvertor implements MapConvertor {

	private CoverInfo info = null;
	private Map<String, Object> map = null;
	private PicActivity aty = null;
	private SimplesBitmapLoader loader = null;
	private int back_width = -1;

	@Override
	public Map<String, Object> object2Map(Object object, SimplesBaseActivity activity, int position, View converView) {
		if (loader == null) {
			loader = new SimplesBitmapLoader(activity);
		}

		aty = (PicActivity) activity;
		// -1 marks the width as not yet read. The activity's bmp must already exist when the first
		// row is mapped.
		if (back_width == -1) {
			back_width = aty.bmp.getWidth();
		}

		info = (CoverInfo) object;
		map = new HashMap<String, Object>();
		map.put("iv1", info.getImage1());
		map.put("iv2", info.getImage2());
		map.put("iv3", info.getImage3());
		map.put("iv4", info.getImage4());

		// Keys ending in "+" bind click listeners to the matching views
		map.put("iv1+", new Click(info.getImage1()));
		map.put("iv2+", new Click(info.getImage2()));
		map.put("iv3+", new Click(info.getImage3()));
		map.put("iv4+", new Click(info.getImage4()));

		return map;
	}

	@Override
	public void beforeComplete(View view, Object object, SimplesBaseActivity activity, int position) {

	}

	/**
	 * Each Click loads its bitmap when the row is mapped, not when it is tapped. Its width is a
	 * tenth of the cached background width, so a width of 800 requests 80.
	 */
	public class Click implements SimplesBaseOnClickListener.OnClickListener {

		private Bitmap bmp = null;

		public Click(int resid) {
			bmp = loader.getBitmap(resid, getWidth(), getHeight());
		}

		@Override
		public String onClick(View v) {
			// The overlay is placed at the origin. reloadBitmap runs after the add so the redraw
			// includes the new bitmap.
			aty.addCoverBitmap(new CoverBitmap(0.0F, 0.0F, bmp));
			aty.reloadBitmap();
			return null;
		}

		private int getWidth() {
			return back_width / 10;
		}

		private int getHeight() {
			return (int) ((back_width * 10 / 800.0) * 500.0);
		}

	}

}
