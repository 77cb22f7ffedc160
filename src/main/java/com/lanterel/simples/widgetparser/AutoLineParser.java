/*
 * Binds an AutoLineViewGroup to data that is handed over as a SimplesAutoLineInfo, wrapping it in
 * a SimplesBaseIAdapter. Only adapterInit does any work; the XML-driven hooks are empty.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;
import android.view.View;

import com.lanterel.simples.adapter.SimplesBaseIAdapter;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.widget.AutoLineViewGroup;

public class AutoLineParser extends BaseParser{
	private AutoLineViewGroup vg = null;

	public AutoLineParser(SimplesBaseActivity activity) {
		super(activity);
	}
	public AutoLineParser(SimplesBaseActivity activity, View v) {
		super(activity, v);
	}
	@Override
	public void initDf(XmlResourceParser parser) throws Exception {
	}

	@Override
	public void adapterInit(View parent, Object obj) throws Exception {
		// The view comes from the two-argument constructor, so that constructor must be used
		// before adapterInit is called.
		vg = (AutoLineViewGroup) v;
		if(obj instanceof AutoLineViewGroup.SimplesAutoLineInfo){
			AutoLineViewGroup.SimplesAutoLineInfo info = (AutoLineViewGroup.SimplesAutoLineInfo) obj;
			// The short convertor name is replaced inside the info object itself, so the caller's
			// info holds the resolved class name afterwards.
			info.convertor =activity.getManager().getConvertorClassName(info.convertor);
			vg.setAdapter(new SimplesBaseIAdapter(activity, info.list,info.layout, info.convertor,	info.image_loading));
		}
	}

	@Override
	public void beforeNetInit(XmlResourceParser parser) throws Exception {
	}

	@Override
	public void refreshData(XmlResourceParser parser) throws Exception {
	}
	
	
	
	
}
