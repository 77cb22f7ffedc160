/*
 * Configures a Button from its XML element. It finds the button by id name, can attach a click
 * listener that routes to the activity, and sets the text from an activity property. refreshData
 * repeats only the lookup and the text step. adapterInit works on the supplied view instead and
 * sets its text from a String item.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.Button;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.tools.SimplesTools;

public class ButtonParser extends BaseParser {
	private Button btn = null;

	public ButtonParser(SimplesBaseActivity activity) {
		super(activity);
	}
	
	public ButtonParser(SimplesBaseActivity activity, View v) {
		super(activity, v);
	}

	@Override
	public void initDf(XmlResourceParser parser) throws Exception {
		String id = parser.getAttributeValue(null, "id");
		btn = (Button) activity.findViewById(getId(id, "id"));
		String click = parser.getAttributeValue(null, "onclick");
		// The listener is attached only when the attribute is exactly "true" and the activity
		// implements the listener interface; otherwise the step is silently skipped.
		if ("true".equals(click)
				&& activity instanceof SimplesBaseOnClickListener.OnClickListener)
			btn.setOnClickListener(new SimplesBaseOnClickListener(activity));
		String value = parser.getAttributeValue(null, "text");
		// text names an activity property. A null value clears the button, and any other value
		// goes through String.valueOf, so an Integer 5 shows "5". An absent attribute leaves the
		// text untouched.
		if (value != null) {
			Object obj = SimplesTools.getPropertyValue(activity.getClass(),activity, value);
			if(obj!=null)
				btn.setText(String.valueOf(obj));
			else btn.setText("");
		}
	}

	@Override
	public void adapterInit(View parent, Object obj) throws Exception {
		// Requires the two-argument constructor. A non-String item leaves the text unchanged.
		btn = (Button) v;
		if(obj instanceof String)
			btn.setText((String) obj);
	}

	@Override
	public void beforeNetInit(XmlResourceParser parser) throws Exception {
	}
	
	@Override
	public void refreshData(XmlResourceParser parser) throws Exception {
		String id = parser.getAttributeValue(null, "id");
		btn = (Button) activity.findViewById(getId(id, "id"));
		String value = parser.getAttributeValue(null, "text");
		if (value != null) {
			Object obj = SimplesTools.getPropertyValue(activity.getClass(),activity, value);
			if(obj!=null)
				btn.setText(String.valueOf(obj));
			else btn.setText("");
		}

	}

}
