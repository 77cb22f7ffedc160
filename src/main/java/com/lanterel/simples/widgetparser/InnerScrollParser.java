/*
 * Connects an InnerScrollView to the OuterScrollView that contains it, using the ids named by the
 * XML element, and links the two in both directions. Only initDf does any work; the adapter,
 * pre-network and refresh hooks are empty.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;
import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.Scrollable;
import com.lanterel.simples.widget.InnerScrollView;
import com.lanterel.simples.widget.OuterScrollView;

public class InnerScrollParser extends BaseParser {
	private InnerScrollView isv = null;
	private OuterScrollView osv = null;

	public InnerScrollParser(SimplesBaseActivity activity) {
		super(activity);
	}

	public InnerScrollParser(SimplesBaseActivity activity, View view) {
		super(activity, view);
	}

	@Override
	public void initDf(XmlResourceParser parser) throws Exception {
		String value = parser.getAttributeValue(null, "id");
		// Both lookups are cast directly. An id that names a view of another type makes the cast
		// throw.
		isv = (InnerScrollView) activity.findViewById(getId(value, "id"));
		value = parser.getAttributeValue(null, "parent_id");
		osv = (OuterScrollView) activity.findViewById(getId(value, "id"));
		// The inner view learns its parent through a setter, while the outer view's innerScroll
		// field is assigned directly.
		isv.setParentScrollView(osv);
		osv.innerScroll = isv;
		value = parser.getAttributeValue(null, "hasscrollable");
		// The same activity object is given to both views as their Scrollable. This happens only
		// when the attribute is "true" and the activity implements the interface.
		if ("true".equals(value) && activity instanceof Scrollable) {
			isv.setScrollable((Scrollable) activity);
			osv.setScrollable((Scrollable) activity);
		}
	}

	@Override
	public void adapterInit(View view, Object obj) throws Exception {
	}

	@Override
	public void beforeNetInit(XmlResourceParser parser) throws Exception {
	}

	@Override
	public void refreshData(XmlResourceParser parser) throws Exception {
	}

}
