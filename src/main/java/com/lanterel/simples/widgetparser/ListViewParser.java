/*
 * Sets up a custom ListView from a "listview" XML element and its nested "adapter" children, and
 * fills the list with adapters built from converter info. beforeNetInit hides the list behind a
 * loading view, and initDf reverses that swap. initDf then attaches the scroll, item-click and
 * refresh listeners, reads the parser forward to the closing listview tag, and picks an adapter.
 * adapterInit builds one of three adapter kinds depending on the info object's class. refreshData
 * only tells the current adapter that its data changed.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.lanterel.simples.adapter.SimplesBaseAdapter;
import com.lanterel.simples.adapter.SimplesBaseMutiAdapter;
import com.lanterel.simples.adapter.SimplesBaseSuperAdapter;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;
import com.lanterel.simples.inter.MutiMapConvertor;
import com.lanterel.simples.inter.SuperMapConvertor;
import com.lanterel.simples.listener.SimplesBaseOnDownRefreshListener;
import com.lanterel.simples.listener.SimplesBaseOnItemClickListener;
import com.lanterel.simples.listener.SimplesBaseOnListItemClickListener;
import com.lanterel.simples.listener.SimplesBaseOnScrollListener;
import com.lanterel.simples.tools.Resulter;
import com.lanterel.simples.widget.ListView;
import com.lanterel.simples.widget.RefreshListView;
import com.lanterel.simples.widget.RefreshScrollView;
import com.lanterel.simples.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ListViewParser extends BaseParser {
	private ListView lv = null;

	public ListViewParser(SimplesBaseActivity activity) {
		super(activity);
	}

	public ListViewParser(SimplesBaseActivity activity, View view) {
		super(activity, view);
	}

	@Override
	public void initDf(XmlResourceParser parser) throws Exception {
		lv = (ListView) activity.findViewById(getId(parser.getAttributeValue(null, "id"), "id"));
		String value = parser.getAttributeValue(null, "loading_id");
		// Undoes the swap made in beforeNetInit: the loading view is hidden and the list is shown.
		if (value != null) {
			activity.findViewById(getId(value, "id")).setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		}

		// Scroll listeners are collected so they can be combined into one
		// SimplesBaseOnScrollListener. The code here adds at most one.
		List<AbsListView.OnScrollListener> listScroll = new ArrayList<AbsListView.OnScrollListener>();
		value = parser.getAttributeValue(null, "ondownrefresh");
		if ("true".equals(value) && activity instanceof SimplesBaseOnDownRefreshListener.OnDownRefreshListener) {
			value = parser.getAttributeValue(null, "scrollview_id");
			// With scrollview_id set, pull-down refresh is handled by the enclosing
			// RefreshScrollView. lv must then be a ScrollListView so its refresh field can be
			// reached.
			if (value != null) {
				RefreshScrollView sv = (RefreshScrollView) activity
						.findViewById(getId(value, "id"));
				sv.setOnDownRefreshListener(((ScrollListView) lv).refresh, activity);
				// The scroll view needs at least one child, because getChildAt(0) returns null
				// when it is empty.
				View view = sv.getChildAt(0);
				view.setFocusable(true);
				view.setFocusableInTouchMode(true);
				view.requestFocus();
			} else
				listScroll.add(new SimplesBaseOnDownRefreshListener(activity));
		}
		// Nothing is installed when no listener was collected, so the list keeps its current
		// scroll listener.
		if (listScroll.size() > 0) {
			lv.setOnScrollListener(new SimplesBaseOnScrollListener(listScroll));
		}

		value = parser.getAttributeValue(null, "itemclick");
		if ("true".equals(value) && activity instanceof SimplesBaseOnItemClickListener.OnItemClickListener)
			lv.setOnItemClickListener(new SimplesBaseOnItemClickListener(activity));
		value = parser.getAttributeValue(null, "onuprefresh");
		// All three conditions must hold. The optional uprefresh_view names a layout that is
		// inflated as the list header.
		if ("true".equals(value) && activity instanceof RefreshListView.OnUpRefreshListener
				&& lv instanceof RefreshListView) {
			((RefreshListView) lv).setOnUpRefreshListener((RefreshListView.OnUpRefreshListener) activity);
			value = parser.getAttributeValue(null, "uprefresh_view");
			if (value != null)
				((RefreshListView) lv).setHeader(activity.getLayoutInflater().inflate(getId(value, "layout"), null));
		}

		// Read before parser.next(), because attributes belong to the current start tag and are no
		// longer available once the parser moves on.
		String default_adapter = parser.getAttributeValue(null, "default_adapter");

		// Moves past the listview start tag so the loop sees only its children.
		parser.next();
		AdapterParser ap = new AdapterParser(activity, lv);
		Resulter resulter = new Resulter(activity);
		// The loop stops only at the closing listview tag. In the adapter branch it does not call
		// next() itself, so initAdapter or insertResultAdapter must advance the parser or the loop
		// never ends.
		while (!(parser.getEventType() == XmlResourceParser.END_TAG && parser.getName().equals(
				"listview"))) {
			if (parser.getEventType() == XmlResourceParser.START_TAG
					&& parser.getName().equals("adapter")) {
				ap.initAdapter(parser);
				resulter.insertResultAdapter(parser, lv);
			} else
				parser.next();
		}

		// Without default_adapter the list's own default is used; otherwise the adapter is
		// selected by the given name.
		if (default_adapter == null)
			lv.setDefaultAdapter();
		else
			lv.setAdapter(default_adapter);
	}

	@Override
	public void adapterInit(View view, Object obj) throws Exception {
		// v must be a ScrollListView. This local variable hides the lv field.
		ScrollListView lv = (ScrollListView) v;
		if (obj == null)
			((ListView) v).setAdapter("");
		else if (obj instanceof MapConvertor.SimplesListInfo) {
			MapConvertor.SimplesListInfo info = (MapConvertor.SimplesListInfo) obj;
			// The info object is changed in place: its converter name is replaced by the name the
			// manager returns before the adapter is built.
			info.convertor_class = activity.getManager().getConvertorClassName(
					info.convertor_class);
			BaseAdapter adapter = new SimplesBaseAdapter(activity, lv, info.list, info.maxLength,
					info.layout_1, info.convertor_class, info.imageLoading);
			lv.setAdapter(adapter);
		} else if (obj instanceof SuperMapConvertor.SimplesSuperListInfo) {
			SuperMapConvertor.SimplesSuperListInfo info = (SuperMapConvertor.SimplesSuperListInfo) obj;
			info.convertor_class = activity.getManager().getConvertorClassName(
					info.convertor_class);
			BaseAdapter adapter = new SimplesBaseSuperAdapter(activity, lv, info.list,
					info.maxLength, info.convertor_class, info.layout_1, info.layout_2,
					info.imageLoading);
			lv.setAdapter(adapter);
		} else if (obj instanceof MutiMapConvertor.SimplesMutiListInfo) {
			MutiMapConvertor.SimplesMutiListInfo info = (MutiMapConvertor.SimplesMutiListInfo) obj;
			info.convertor_class = activity.getManager().getConvertorClassName(
					info.convertor_class);
			BaseAdapter adapter = new SimplesBaseMutiAdapter(activity, lv, info.list,
					info.convertor_class, info.layout, info.line_num, info.imageLoading);
			lv.setAdapter(adapter);
		} else if (obj instanceof SimplesBaseOnItemClickListener.OnItemClickListener) {
			// A listener payload sets a per-row item click handler and leaves the adapter
			// unchanged.
			lv.setOnItemClickListener(new SimplesBaseOnListItemClickListener(activity, view,
					(SimplesBaseOnItemClickListener.OnItemClickListener) obj));
		}
	}

	@Override
	public void beforeNetInit(XmlResourceParser parser) throws Exception {
		// Does nothing without loading_id; in that case lv is not assigned here either.
		String loading_id = parser.getAttributeValue(null, "loading_id");
		if (loading_id != null) {
			lv = (ListView) activity.findViewById(getId(parser.getAttributeValue(null, "id"), "id"));
			View loading_view = activity.findViewById(getId(loading_id, "id"));
			lv.setVisibility(View.GONE);
			loading_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void refreshData(XmlResourceParser parser) throws Exception {
		lv = (ListView) activity.findViewById(getId(parser.getAttributeValue(null, "id"), "id"));
		// Needs an adapter already in place, and it must be a BaseAdapter. The list is redrawn
		// from the adapter's current data, and the XML is not read again.
		BaseAdapter adapter = (BaseAdapter) lv.getAdapter();
		adapter.notifyDataSetChanged();
	}

}
