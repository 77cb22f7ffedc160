/*
 * Builds a SimplesBaseExpAdapter from one expadapter element and registers it under that element's
 * id on the given ExpandableListView. data_parent must resolve to a List on the activity, and
 * data_child_in_parent gives the name of the child property inside each parent. If either check
 * fails, nothing is registered.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;

import com.lanterel.simples.adapter.SimplesBaseExpAdapter;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.manager.SimplesBaseActivityManager;
import com.lanterel.simples.tools.SimplesTools;
import com.lanterel.simples.widget.ExpandableListView;

import java.util.List;

public class ExpAdapterParser{
	private SimplesBaseActivity activity = null;
	private ExpandableListView exp = null;
	public ExpAdapterParser(SimplesBaseActivity activity,ExpandableListView exp){
		this.activity = activity;
		this.exp = exp;
	}
	/**
	 * Reads only the current element's attributes and does not advance the parser. Exceptions from
	 * the property lookup propagate to the caller.
	 */
	public void initAdapter(XmlResourceParser parser)throws Exception {
		String id = parser.getAttributeValue(null, "id");
		String layout_parent = parser.getAttributeValue(null, "layout_parent");
		String layout_child = parser.getAttributeValue(null, "layout_child");
		String data_parent = parser.getAttributeValue(null, "data_parent");
		Object obj = SimplesTools.getPropertyValue( activity.getClass(), activity, data_parent);
		if (obj != null && obj instanceof List<?>) {
			List<?> list = (List<?>) obj;
			String data_child = parser.getAttributeValue(null,"data_child_in_parent");
			// data_child_in_parent must be written as ${name}. The wrapper is stripped, e.g.
			// "${items}" becomes "items"; any other form, or none, registers nothing.
			if(data_child!=null&&data_child.startsWith("${")&&data_child.endsWith("}")){
				data_child = data_child.substring(2, data_child.length() - 1);
				String convertor_class = parser.getAttributeValue(null, "convertor");
				// The convertor name is resolved through the static activity-manager lookup before
				// it is given to the adapter.
				convertor_class = SimplesBaseActivityManager.getActivityManager(activity).getConvertorClassName(convertor_class);
				String image_loading = parser.getAttributeValue(null, "image_loading");
				SimplesBaseExpAdapter adapter = new SimplesBaseExpAdapter(activity, exp, list, data_child, layout_parent, layout_child,convertor_class,image_loading);
				exp.addAdapter(id, adapter);
			}
		}
	}
}
