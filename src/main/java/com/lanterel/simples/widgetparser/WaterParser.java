/*
 * Sets up a WaterFall view from the attributes of a waterfall XML element: column count and
 * spacing, optional pull-down refresh through a RefreshScrollView, and one adapter for each nested
 * i_adapter element. initDf reads the attributes first, then moves the shared XmlResourceParser
 * forward to the closing waterfall tag. The other three parser hooks do nothing.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;
import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.listener.SimplesBaseOnDownRefreshListener;
import com.lanterel.simples.tools.Resulter;
import com.lanterel.simples.widget.RefreshScrollView;
import com.lanterel.simples.widget.WaterFall;

import org.xmlpull.v1.XmlPullParser;

public class WaterParser extends BaseParser {

	public WaterParser(SimplesBaseActivity activity) {
		super(activity);
	}

	public WaterParser(SimplesBaseActivity activity,View v) {
		super(activity,v);
	}

	private WaterFall fall = null;
	@Override
	public void initDf(XmlResourceParser parser) throws Exception {
		String value=parser.getAttributeValue(null, "id");
		fall = (WaterFall) activity.findViewById(getId(value,"id"));
		String column_num=parser.getAttributeValue(null, "column_num");
		String div=parser.getAttributeValue(null, "div");
		// Without column_num, the view is looked up but nothing is set on it: not the columns, the
		// refresh hook or any adapter.
		if(column_num!=null){
			if(div!=null){
				fall.setCol(Integer.valueOf(column_num),Integer.valueOf(div));
			}else{
				// With no div attribute, the spacing defaults to 0. Non-numeric text in either
				// attribute makes Integer.valueOf throw NumberFormatException.
				fall.setCol(Integer.valueOf(column_num),0);
			}
			value = parser.getAttributeValue(null, "ondownrefresh");
			// Both conditions must hold. The scroll view is wired only when scrollview_id is also
			// present.
			if("true".equals(value)&&activity instanceof SimplesBaseOnDownRefreshListener.OnDownRefreshListener){
				value=parser.getAttributeValue(null, "scrollview_id");
				if(value!=null){
					RefreshScrollView rsv = (RefreshScrollView) activity.findViewById(getId(value,"id"));
					rsv.setOnDownRefreshListener(fall.refresh, activity);
				}
			}
			String default_adapter = parser.getAttributeValue(null, "default_adapter");
			I_AdapterParser ap = new I_AdapterParser(activity,fall);
			Resulter result = new Resulter(activity);
			// The parser itself moves forward only on events other than an i_adapter start tag. At
			// that tag the cursor advances only if initAdapter or insertResultAdapter moves it.
			while(!(parser.getEventType()==XmlPullParser.END_TAG&&parser.getName().equals("waterfall"))){
				if(parser.getEventType()==XmlPullParser.START_TAG
						&&parser.getName().equals("i_adapter")){
					ap.initAdapter(parser);
					result.insertResultAdapter(parser,fall);
				}else{
					parser.next();
				}
			}
			// A named default_adapter takes precedence. Otherwise the WaterFall falls back to its
			// own default.
			if(default_adapter!=null){
				fall.setAdapter(default_adapter);
			}else{
				fall.setDefaultAdapter();
			}
		}
	}
	@Override
	public void refreshData(XmlResourceParser parser) throws Exception {}
	@Override
	public void beforeNetInit(XmlResourceParser parser) throws Exception {}
	@Override
	public void adapterInit(View parent, Object obj) throws Exception {}
}
