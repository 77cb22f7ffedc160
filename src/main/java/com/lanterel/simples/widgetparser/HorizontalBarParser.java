/*
 * Sets up a HorizontalBar. It finds the bar by id, builds an I_Adapter for each i_adapter child
 * through I_AdapterParser, registers each one with a Resulter, and then picks the default or named
 * adapter. The adapter, before-network and refresh hooks are empty.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;
import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.tools.Resulter;
import com.lanterel.simples.widget.HorizontalBar;

import org.xmlpull.v1.XmlPullParser;

public class HorizontalBarParser extends BaseParser{
	private HorizontalBar bar = null;
	public HorizontalBarParser(SimplesBaseActivity activity) {
		super(activity);
	}
	
	public HorizontalBarParser(SimplesBaseActivity activity,View v) {
		super(activity,v);
	}
	
	

	@Override
	public void initDf(XmlResourceParser parser) throws Exception {
		String id = parser.getAttributeValue(null, "id");
		bar = (HorizontalBar) activity.findViewById((getId(id, "id")));
		// Read before the loop, while the parser is still on the horizontalbar start tag.
		String value = parser.getAttributeValue(null, "default_adapter");
		
		I_AdapterParser adapterParser = new I_AdapterParser(activity, bar);
		Resulter resulter = new Resulter(activity);
		// The loop begins on the start tag itself and ends at the matching END_TAG or at
		// END_DOCUMENT. The continue after an i_adapter element skips parser.next(), so moving
		// past that element depends on insertResultAdapter.
		while (!(parser.getEventType() == XmlPullParser.END_TAG && parser
				.getName().equals("horizontalbar"))&&parser.getEventType()!=XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				if (parser.getName().equals("i_adapter")) {
					adapterParser.initAdapter(parser);
					resulter.insertResultAdapter(parser, bar);
					continue;
				}
			}
			parser.next();
		}
		// Without default_adapter the widget picks its default. Otherwise the name must match an
		// id passed to addAdapter.
		if(value==null)bar.setDefaultAdapter();
		else bar.setAdapter(value);
	}

	@Override
	public void adapterInit(View parent, Object obj) throws Exception {
		
	}

	@Override
	public void beforeNetInit(XmlResourceParser parser) throws Exception {
		
	}

	@Override
	public void refreshData(XmlResourceParser parser) throws Exception {
		
	}
	
	

	
	
}
