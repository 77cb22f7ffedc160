/*
 * Builds a list adapter from the attributes of one adapter element and registers it under that
 * element's id on the ListView or Gallery given at construction. The element's data attribute
 * names an activity property, and nothing is built unless that property resolves to a List. The
 * layout_2 and line_num attributes decide which of three adapter classes is created, and the
 * convertor name is resolved through the activity manager before use.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;
import android.widget.BaseAdapter;

import com.lanterel.simples.adapter.SimplesBaseAdapter;
import com.lanterel.simples.adapter.SimplesBaseMutiAdapter;
import com.lanterel.simples.adapter.SimplesBaseSuperAdapter;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.manager.SimplesBaseActivityManager;
import com.lanterel.simples.tools.SimplesTools;
import com.lanterel.simples.widget.Gallery;
import com.lanterel.simples.widget.ListView;

import java.util.List;

public class AdapterParser {
	private SimplesBaseActivity activity = null;
	private ListView lv = null;
	private Gallery gallery = null;
	private BaseAdapter adapter = null;

	public AdapterParser(SimplesBaseActivity activity, Gallery gallery) {
		this.activity = activity;
		this.gallery = gallery;
	}

	public AdapterParser(SimplesBaseActivity activity, ListView lv) {
		this.activity = activity;
		this.lv = lv;
	}

	/**
	 * Reads only the attributes of the parser's current element and never advances the parser. If
	 * data resolves to null or to a non-List value, nothing is registered and the adapter field
	 * keeps its previous value.
	 */
	public void initAdapter(XmlResourceParser parser) throws Exception {
		String id = parser.getAttributeValue(null, "id");
		String value = parser.getAttributeValue(null, "data");
		Object obj = SimplesTools.getPropertyValue( activity.getClass(), activity, value);
		if (obj != null && obj instanceof List) {
			List<?> list = (List<?>) obj;
			String layout_name = parser.getAttributeValue(null, "layout_1");
			String layout_name_2 = parser.getAttributeValue(null, "layout_2");
			String convertor_class = parser.getAttributeValue(null, "convertor");
			convertor_class = SimplesBaseActivityManager.getActivityManager(activity).getConvertorClassName(convertor_class);
			String image_loading = parser.getAttributeValue(null, "image_loading");
			// max stays -1 when maxlength is absent. A non-numeric value makes Integer.valueOf
			// throw NumberFormatException, which propagates out of initAdapter.
			int max = -1;
			String maxLength = parser.getAttributeValue(null, "maxlength");
			if (maxLength != null) {
				max = Integer.valueOf(maxLength);
			}
			// With no layout_2, a present line_num selects the multi adapter and an absent one
			// selects the base adapter with max. With layout_2 present, the super adapter gets
			// both layouts and line_num is ignored. For example, layout_1="row" with line_num="3"
			// builds SimplesBaseMutiAdapter with 3.
			if (layout_name_2 == null) {
				String line_num = parser.getAttributeValue(null, "line_num");
				if (line_num != null) {
					adapter = new SimplesBaseMutiAdapter(activity, lv, list,
							convertor_class, layout_name, Integer.valueOf(line_num), image_loading);
				} else {
					adapter = new SimplesBaseAdapter(activity, lv, list, max, layout_name,
							convertor_class,image_loading);
				}
			} else {
				adapter = new SimplesBaseSuperAdapter(activity, lv, list, max,
						convertor_class, layout_name, layout_name_2,image_loading);
			}
			// Each constructor sets only one of lv and gallery, so exactly one registration
			// happens.
			if (lv != null)
				lv.addAdapter(id, adapter);
			if(gallery!=null)
				gallery.addAdapter(id, adapter);
		}
	}
}
