/*
 * Base class for the per-widget parsers. It holds the activity and an optional view. init runs the
 * subclass's initDf on the current XML element and then passes the same parser to a Resulter.
 * getId resolves resource names to ids within the activity's package.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;
import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.tools.Resulter;

abstract public class BaseParser {
	protected SimplesBaseActivity activity = null;
	protected View v = null;
	public BaseParser(SimplesBaseActivity activity) {
		this.activity = activity;
	}
	public BaseParser(SimplesBaseActivity activity,View v) {
		this.activity = activity;
		this.v = v;
	}
	abstract public void initDf(XmlResourceParser parser)throws Exception;
	abstract public void beforeNetInit(XmlResourceParser parser)throws Exception;
	abstract public void refreshData(XmlResourceParser parser)throws Exception;
	abstract public void adapterInit(View parent,Object obj)throws Exception ;
	public void init(XmlResourceParser parser) throws Exception {
		// initDf runs first, so the Resulter sees the parser at whatever position initDf left it.
		initDf(parser);
		Resulter result = new Resulter(activity);
		result.insertResult(parser);
	}
	
	
	protected int getId(String name,String type) {
		// getIdentifier returns 0 when no resource with that name and type exists.
		return activity.getResources().getIdentifier(name, type,
				activity.getPackageName());
		
	}
	
	
	
}
