/*
 * Configures an EditText from its XML element. It finds the field by id, sets its initial text
 * from an activity property, and wires up to four listeners. Each listener is added only when its
 * attribute is "true" and the activity implements the matching interface. refreshData finds the
 * field again and resets only the text; the adapter and before-network hooks do nothing.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.listener.SimplesBaseOnKeyListener;
import com.lanterel.simples.listener.SimplesBaseOnTextChangeListener;
import com.lanterel.simples.listener.SimplesBaseOnTouchListener;
import com.lanterel.simples.tools.SimplesTools;

public class EditTextParser extends BaseParser{
	private EditText ed = null;

	public EditTextParser(SimplesBaseActivity activity) {
		super(activity);
	}
	public EditTextParser(SimplesBaseActivity activity,View v) {
		super(activity,v);
	}
	@Override
	public void initDf(XmlResourceParser parser) throws Exception {
		String id = parser.getAttributeValue(null, "id");
		ed = (EditText) activity.findViewById(getId(id, "id"));
		String value = parser.getAttributeValue(null, "text");
		// A null property value clears the field, and any other value is shown through
		// String.valueOf. An absent text attribute leaves the field as it is.
		if (value != null) {
			Object obj = SimplesTools.getPropertyValue(activity.getClass(),activity, value);
			if(obj!=null)
				ed.setText(String.valueOf(obj));
			else ed.setText("");
		}
		value = parser.getAttributeValue(null, "oneditoraction");
		// The editor-action listener is the activity itself. The key, text-change and touch
		// listeners are wrapper objects built around the activity.
		if ("true".equals(value) && activity instanceof TextView.OnEditorActionListener) {
			ed.setOnEditorActionListener((TextView.OnEditorActionListener) activity);
		}
		value = parser.getAttributeValue(null, "onkey");
		if ("true".equals(value)
				&& activity instanceof SimplesBaseOnKeyListener.OnKeyListener)
			ed.setOnKeyListener(new SimplesBaseOnKeyListener(activity));
		value = parser.getAttributeValue(null, "ontextchange");
		// addTextChangedListener adds to the existing watchers rather than replacing them, so each
		// initDf call on the same field adds another watcher. The wrapper also receives the
		// EditText.
		if ("true".equals(value)
				&& activity instanceof SimplesBaseOnTextChangeListener.OnTextChangeListener)
			ed.addTextChangedListener(new SimplesBaseOnTextChangeListener(ed,
					(SimplesBaseOnTextChangeListener.OnTextChangeListener) activity));
		value = parser.getAttributeValue(null, "ontouch");
		if ("true".equals(value)
				&& activity instanceof SimplesBaseOnTouchListener.OnTouchListener)
			ed.setOnTouchListener(new SimplesBaseOnTouchListener(activity));

	}

	@Override
	public void adapterInit(View parent, Object obj) throws Exception {
	}

	@Override
	public void beforeNetInit(XmlResourceParser parser) throws Exception {
		
	}
	@Override
	public void refreshData(XmlResourceParser parser) throws Exception {
		// Only the text is refreshed; the listeners set by initDf stay in place.
		String id = parser.getAttributeValue(null, "id");
		ed = (EditText) activity.findViewById(getId(id, "id"));
		String value = parser.getAttributeValue(null, "text");
		if (value != null) {
			Object obj = SimplesTools.getPropertyValue(activity.getClass(),activity, value);
			if(obj!=null)
				ed.setText(String.valueOf(obj));
			else ed.setText("");
		}
	}

	
	
}
