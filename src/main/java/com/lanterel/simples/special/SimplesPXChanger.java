/*
 * Converts a size in a TypedValue unit to pixels using the context's display metrics, so the
 * result depends on the screen; 60 dip at density 2 gives 120.
 */
package com.lanterel.simples.special;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸单位转换为像素
 */
public class SimplesPXChanger {

	/**
	 * @param unit TypedValue.COMPLEX_UNIT_*
	 * @param size 该单位下的尺寸
	 * @return 像素值
	 */
	public float getRawSize(Context context, int unit, float size){
		return TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
	}
}
