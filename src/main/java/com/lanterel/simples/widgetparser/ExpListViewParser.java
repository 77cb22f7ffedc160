/*
 * Sets up an ExpandableListView. initDf finds the view and applies the indicator and
 * click-listener attributes. It then walks the child events up to the closing explistview tag,
 * building an adapter for each expadapter element and passing it to a Resulter, and finally
 * selects the default or named adapter. adapterInit builds one adapter from a SimplesExpListInfo,
 * and refreshData tells the current adapter its data changed.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.BaseAdapter;

import com.lanterel.simples.adapter.SimplesBaseExpAdapter;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.ExpMapConvertor;
import com.lanterel.simples.listener.SimplesBaseOnChildClickListener;
import com.lanterel.simples.listener.SimplesBaseOnGroupClickListener;
import com.lanterel.simples.tools.Resulter;
import com.lanterel.simples.tools.SimplesTools;
import com.lanterel.simples.widget.ExpandableListView;

import org.xmlpull.v1.XmlPullParser;

public class ExpListViewParser extends BaseParser {
	private ExpandableListView exp = null;

	public ExpListViewParser(SimplesBaseActivity activity) {
		super(activity);
	}
	public ExpListViewParser(SimplesBaseActivity activity,View v) {
		super(activity,v);
	}
	@Override
	public void initDf(XmlResourceParser parser) throws Exception{
		String id = parser.getAttributeValue(null, "id");
		exp = (ExpandableListView) activity.findViewById(getId(id, "id"));
		String value;
		value = parser.getAttributeValue(null, "arrow_show");
		// Only the literal "false" removes the group indicator; an absent attribute keeps the
		// default.
		if ("false".equals(value)) {
			exp.setGroupIndicator(null);
		}
		value = parser.getAttributeValue(null, "groupclick");
		if ("true".equals(value)
				&& activity instanceof SimplesBaseOnGroupClickListener.OnGroupClickListener) {
			exp.setOnGroupClickListener(new SimplesBaseOnGroupClickListener(
					activity));
		}
		value = parser.getAttributeValue(null, "childclick");
		if ("true".equals(value)
				&& activity instanceof SimplesBaseOnChildClickListener.OnChildClickListener) {
			exp.setOnChildClickListener(new SimplesBaseOnChildClickListener(
					activity));
		}
		// default_adapter is read before parser.next() because attributes belong to the current
		// event, which is still the explistview start tag at this point.
		value = parser.getAttributeValue(null, "default_adapter");
		parser.next();
		ExpAdapterParser ap = new ExpAdapterParser(activity, exp);
		Resulter resulter = new Resulter(activity);
		// The loop stops at the explistview END_TAG. After an expadapter element the continue
		// skips parser.next(), so moving past that tag depends on insertResultAdapter advancing
		// the parser.
		while (!(parser.getEventType() == XmlPullParser.END_TAG && parser
				.getName().equals("explistview"))) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				if (parser.getName().equals("expadapter")) {
					ap.initAdapter(parser);
					resulter.insertResultAdapter(parser, exp);
					continue;
				}
			}
			parser.next();
		}
		// Without default_adapter the widget picks its default. Otherwise the name must match an
		// id registered through addAdapter.
		if(value==null)exp.setDefaultAdapter();
		else exp.setAdapter(value);
	}
	@Override
	public void adapterInit(View parent, Object obj) throws Exception {
		if(obj instanceof ExpMapConvertor.SimplesExpListInfo){
			// The view comes from the two-argument constructor.
			ExpandableListView exp = (ExpandableListView) v;
			ExpMapConvertor.SimplesExpListInfo info = (ExpMapConvertor.SimplesExpListInfo) obj;
			// An adapter is built only when SimplesTools.isProperty accepts child_property. That
			// field and the convertor name are then rewritten in the caller's info object.
			if(SimplesTools.isProperty(info.child_property)){
				info.child_property = SimplesTools.getProperty(info.child_property);
				info.convertor_class = activity.getManager().getConvertorClassName(info.convertor_class);
				exp.setAdapter(new SimplesBaseExpAdapter(activity,exp,info.list,info.child_property,info.layout_parent,info.layout_child,info.convertor_class,info.image_loading));
			}
		}
	}

	@Override
	public void beforeNetInit(XmlResourceParser parser) throws Exception {
	}
	@Override
	public void refreshData(XmlResourceParser parser) throws Exception {
		String id = parser.getAttributeValue(null, "id");
		exp = (ExpandableListView) activity.findViewById(getId(id, "id"));
		// The cast requires the current adapter to extend BaseAdapter; otherwise a
		// ClassCastException is thrown.
		BaseAdapter adapter = (BaseAdapter) exp.getAdapter();
		adapter.notifyDataSetChanged();
	}

}
