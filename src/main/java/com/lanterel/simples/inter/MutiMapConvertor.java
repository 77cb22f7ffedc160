/*
 * Row-based variant of the map contract. object2Map converts one object given both a rowPosition
 * and a lineIndex, while beforeComplete receives a whole List<Object> for a rowPosition instead of
 * a single item.
 */
package com.lanterel.simples.inter;

import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;

import java.util.List;
import java.util.Map;

public interface MutiMapConvertor {

	abstract public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int rowPosition,
			int lineIndex, View contentView);

	abstract public void beforeComplete(View contentView, List<Object> list,
			SimplesBaseActivity activity, int rowPosition);

	public static class SimplesMutiListInfo {
		public List<?> list = null;
		public String convertor_class = null;
		public String layout = null;
		public int maxLength = 0;
		public String imageLoading = null;
		/**
		 * line_num, like maxLength, is an int stored without checks, and it is the constructor's
		 * last argument.
		 */
		public int line_num = 0;
		
		public SimplesMutiListInfo(List<?> list, String convertor_class,
				String layout, int maxLength, String imageLoading, int line_num) {
			super();
			this.list = list;
			this.convertor_class = convertor_class;
			this.layout = layout;
			this.maxLength = maxLength;
			this.imageLoading = imageLoading;
			this.line_num = line_num;
		}

	}

}
