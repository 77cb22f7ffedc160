/*
 * Sets a TextView's text either from an activity property named in XML (initDf and refreshData) or
 * from a row value (adapterInit). It can also add a click handler and strike-through styling.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnListClickListener;
import com.lanterel.simples.tools.SimplesTools;

public class TextViewParser extends BaseParser{
	private TextView tv = null;
	
	public TextViewParser(SimplesBaseActivity activity){
		super(activity);
	}
	
	public TextViewParser(SimplesBaseActivity activity,View view){
		super(activity,view);
	}

	@Override
	public void initDf(XmlResourceParser parser) throws Exception {
		tv = (TextView)activity.findViewById(getId(parser.getAttributeValue(null, "id"),"id"));
		String value = parser.getAttributeValue(null, "onclick");
		if("true".equals(value))
			tv.setOnClickListener(new SimplesBaseOnClickListener(activity));
		value = parser.getAttributeValue(null, "text");
		if(value != null){
			// The property goes through String.valueOf, so an Integer 5 shows as "5". A null
			// result clears the text to empty.
			Object obj = SimplesTools.getPropertyValue(activity.getClass(), activity, value);
			if(obj != null)
				tv.setText(String.valueOf(obj));
			else
				tv.setText("");
		}
		value = parser.getAttributeValue(null, "strike_line");
		// OR-ing the flag keeps the paint's existing flags and adds strike-through to them.
		if("true".equals(value))
			tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	@Override
	public void adapterInit(View view, Object obj) throws Exception {
		// Uses the inherited v. A value that is neither a String nor a listener leaves the text
		// unchanged; null clears it.
		tv = (TextView)v;
		if(obj != null) {
			if(obj instanceof String)
				tv.setText((String)obj);
			else if(obj instanceof SimplesBaseOnClickListener.OnClickListener) 
				tv.setOnClickListener(new SimplesBaseOnListClickListener(activity,view,(SimplesBaseOnClickListener.OnClickListener)obj));
		}else
			tv.setText("");
	}

	@Override
	public void beforeNetInit(XmlResourceParser parser) throws Exception {
	}

	@Override
	public void refreshData(XmlResourceParser parser) throws Exception {
		// Rereads only the text. The click handler and strike-through set in initDf stay as they
		// were.
		tv = (TextView)activity.findViewById(getId(parser.getAttributeValue(null, "id"),"id"));
		String value = parser.getAttributeValue(null, "text");
		if(value != null){
			Object obj = SimplesTools.getPropertyValue(activity.getClass(), activity, value);
			if(obj != null)
				tv.setText(String.valueOf(obj));
			else
				tv.setText("");
		}
	}

}
