/*
 * Callback contract for a two-level list, with parent and child variants of each hook. Every hook
 * takes the group position, and the child hooks also take the child position. The nested info
 * class carries the list, the child_property and layout names, and the convertor_class and
 * image_loading strings as public fields.
 */
package com.lanterel.simples.inter;

import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;

import java.util.List;
import java.util.Map;

public interface ExpMapConvertor {

	abstract public void beforeParentComplete(View contentView,
			Object parent, SimplesBaseActivity activity, int groupPosition);

	abstract public void beforeChildComplete(View contentView,
			Object child, SimplesBaseActivity activity, int groupPosition,
			int childPosition);

	abstract public Map<String, Object> parentObject2Map(Object p, SimplesBaseActivity activity,
			int groupPosition, View contentView);

	abstract public Map<String, Object> childObject2Map(Object c, SimplesBaseActivity activity,
			int groupPosition, int childPosition, View itemView);

	/**
	 * The fields are public and mutable, and the constructor stores its arguments unchecked, so
	 * any of them, the list included, may be null.
	 */
	public static class SimplesExpListInfo {
		public List<?> list = null;
		public String child_property = null;
		public String layout_parent = null;
		public String layout_child = null;
		public String convertor_class = null;
		public String image_loading = null;

		public SimplesExpListInfo(List<?> list, String child_property,
				String layout_parent, String layout_child, String convertor_class, String image_loading) {
			super();
			this.list = list;
			this.child_property = child_property;
			this.layout_parent = layout_parent;
			this.layout_child = layout_child;
			this.convertor_class = convertor_class;
			this.image_loading = image_loading;
		}

	}

}
