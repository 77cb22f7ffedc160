/*
 * Extends MapConvertor with getLayoutIndex, so implementers supply three methods. Its info class
 * matches SimplesListInfo but adds a layout_2 field.
 */
package com.lanterel.simples.inter;

import com.lanterel.simples.base.SimplesBaseActivity;

import java.util.List;

public interface SuperMapConvertor extends MapConvertor {

	/**
	 * Returns a bare int; nothing in this contract bounds it to the layouts the info class names.
	 */
	abstract public int getLayoutIndex(Object obj, SimplesBaseActivity activity,
			int position);

	public static class SimplesSuperListInfo {
		public List<?> list = null;
		public String convertor_class = null;
		public String layout_1 = null;
		public String layout_2 = null;
		public int maxLength = 0;
		public String imageLoading = null;

		public SimplesSuperListInfo(List<?> list, String convertor_class,
				String layout_1, String layout_2, int maxLength,
				String imageLoading) {
			super();
			this.list = list;
			this.convertor_class = convertor_class;
			this.layout_1 = layout_1;
			this.layout_2 = layout_2;
			this.maxLength = maxLength;
			this.imageLoading = imageLoading;
		}
	}
}
