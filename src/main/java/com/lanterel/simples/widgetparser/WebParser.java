/*
 * Finds a WebView by the id attribute and loads a URL into it. The url attribute names a property
 * of the activity, not a literal address, and that property is read by reflection. initDf and
 * beforeNetInit run the same steps, so the page loads in whichever phase calls them.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;
import android.view.View;
import android.webkit.WebView;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.tools.SimplesTools;

public class WebParser extends BaseParser {

	public WebParser(SimplesBaseActivity activity) {
		super(activity);
	}

	public WebParser(SimplesBaseActivity activity,View v) {
		super(activity,v);
	}
	
	private WebView web = null;
	
	@Override
	public void initDf(XmlResourceParser parser) throws Exception {
		String value=parser.getAttributeValue(null, "id");
		web = (WebView) activity.findViewById(getId(value,"id"));
		value = parser.getAttributeValue(null, "url");
		if(value!=null){
			// A null property value leaves the view unloaded. Any other object is turned into text
			// with String.valueOf.
			Object obj = SimplesTools.getPropertyValue(activity.getClass(),activity,value);
			if(obj!=null){
				web.loadUrl(String.valueOf(obj));
			}
		}
	}

	@Override
	public void refreshData(XmlResourceParser parser) throws Exception {}
	@Override
	public void adapterInit(View parent, Object obj) throws Exception {}
	@Override
	public void beforeNetInit(XmlResourceParser parser) throws Exception {
		String value=parser.getAttributeValue(null, "id");
		web = (WebView) activity.findViewById(getId(value,"id"));
		value = parser.getAttributeValue(null, "url");
		if(value!=null){
			Object obj = SimplesTools.getPropertyValue(activity.getClass(),activity,value);
			if(obj!=null){
				web.loadUrl(String.valueOf(obj));
			}
		}
	}
}
