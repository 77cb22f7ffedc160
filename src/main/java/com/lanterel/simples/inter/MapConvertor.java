/*
 * Contract that turns one list item at a position into a String-keyed map, plus a beforeComplete
 * hook given the same view, item and position. SimplesListInfo bundles the list with its
 * convertor_class, layout_1, maxLength and imageLoading values.
 */
package com.lanterel.simples.inter;

import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;

import java.util.List;
import java.util.Map;

public interface MapConvertor {

	abstract public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int position, View contentView);

	abstract public void beforeComplete(View contentView, Object obj,
			SimplesBaseActivity activity, int position);

	/**
	 * maxLength is a plain int stored unchecked, so zero or negative values pass through as given.
	 */
	public static class SimplesListInfo {
		public List<?> list = null;
		public String convertor_class = null;
		public String layout_1 = null;
		public int maxLength = 0;
		public String imageLoading = null;

		public SimplesListInfo(List<?> list, String convertor_class,
				String layout_1, int maxLength, String imageLoading) {
			super();
			this.list = list;
			this.convertor_class = convertor_class;
			this.layout_1 = layout_1;
			this.maxLength = maxLength;
			this.imageLoading = imageLoading;
		}
	}
}
