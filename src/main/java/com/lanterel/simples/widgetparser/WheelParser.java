/*
 * Fills a Wheel view from a list of strings held in an activity property, which the data attribute
 * names. It then applies the optional cyclic, visible-count, text-size and scroll-listener
 * attributes. refreshData looks the wheel up again by id and redraws it.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;
import android.view.View;

import com.lanterel.simples.adapter.SimplesBaseWheelAdapter;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.listener.OnWheelScrollListener;
import com.lanterel.simples.tools.SimplesTools;
import com.lanterel.simples.widget.Wheel;

import java.util.List;

public class WheelParser extends BaseParser {

	public WheelParser(SimplesBaseActivity activity) {
		super(activity);
	}

	public WheelParser(SimplesBaseActivity activity,View v) {
		super(activity,v);
	}
	
	private Wheel wheel = null;

	@Override
	public void initDf(XmlResourceParser parser) throws Exception {
		String value=parser.getAttributeValue(null, "id");
		wheel = (Wheel) activity.findViewById(getId(value,"id"));
		value=parser.getAttributeValue(null, "data");
		Object obj = SimplesTools.getPropertyValue(activity.getClass(), activity, value);
		// Only the first element is checked for being a String. With an empty list, a non-list or
		// a null value, no adapter is set and every later attribute is ignored.
		if(obj!=null&&obj instanceof List){
			if(!((List<?>)obj).isEmpty()&&((List<?>)obj).get(0) instanceof String){
				@SuppressWarnings("unchecked")
				List<String> list = (List<String>) obj;
				wheel.setAdapter(new SimplesBaseWheelAdapter(list));
				value = parser.getAttributeValue(null, "cycle");
				if("true".equals(value)){
					wheel.setCyclic(true);
				}
				value = parser.getAttributeValue(null, "visiblecount");
				if(value!=null){
					// Numeric attributes go through Integer.valueOf, so non-numeric text throws
					// NumberFormatException and stops the rest of the setup.
					wheel.setVisibleItems(Integer.valueOf(value));
				}
				value = parser.getAttributeValue(null, "textsize");
				if(value!=null){
					wheel.setTextSizeFromSp(Integer.valueOf(value));
				}
				value = parser.getAttributeValue(null, "onscroll");
				// The listener is attached only when the attribute is "true" and the activity
				// itself implements OnWheelScrollListener.
				if("true".equals(value)&&activity instanceof OnWheelScrollListener){
					wheel.addScrollingListener((OnWheelScrollListener) activity);
				}
			}
		}
	}
	
	@Override
	public void refreshData(XmlResourceParser parser) throws Exception {
		// The wheel field is assigned again here, so refreshData works even if initDf never ran on
		// this parser instance.
		String value=parser.getAttributeValue(null, "id");
		wheel = (Wheel) activity.findViewById(getId(value,"id"));
		wheel.reshow();
	}
	@Override
	public void beforeNetInit(XmlResourceParser parser) throws Exception {}
	@Override
	public void adapterInit(View parent, Object obj) throws Exception {}
}
