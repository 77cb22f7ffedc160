/*
 * Builds a SimplesBaseIAdapter from the attributes of one i_adapter element and registers it under
 * that element's id on a widget implementing I_Adapter_Widget. The data attribute names an
 * activity property, and only a List value produces an adapter.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;

import com.lanterel.simples.adapter.SimplesBaseIAdapter;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.flag.I_Adapter_Widget;
import com.lanterel.simples.inter.I_Adapter;
import com.lanterel.simples.tools.SimplesTools;

import java.util.List;

public class I_AdapterParser {
	private SimplesBaseActivity activity = null;
	private I_Adapter_Widget parent = null;

	public I_AdapterParser(SimplesBaseActivity activity,
			I_Adapter_Widget parent) {
		this.activity = activity;
		this.parent = parent;
	}

	/**
	 * Does not advance the parser. A failing property lookup is caught and printed, which leaves
	 * obj null, so nothing is registered and the method does not throw.
	 */
	public void initAdapter(XmlResourceParser parser) {
		String id = parser.getAttributeValue(null, "id");
		String data = parser.getAttributeValue(null, "data");
		Object obj = null;
		try {
			obj = SimplesTools.getPropertyValue(activity.getClass(),
					activity, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (obj != null && obj instanceof List) {
			List<?> list = (List<?>) obj;
			String layout = parser.getAttributeValue(null, "layout");
			String convertor = parser.getAttributeValue(null, "convertor");
			String image_loading = parser.getAttributeValue(null,
					"image_loading");
			// The short convertor name is resolved to a class name through the activity's manager
			// before the adapter is built.
			convertor = activity.getManager().getConvertorClassName(
					convertor);
			I_Adapter adapter = new SimplesBaseIAdapter(activity, list, layout,
					convertor, image_loading);
			parent.addAdapter(id, adapter);
		}
	}
}
