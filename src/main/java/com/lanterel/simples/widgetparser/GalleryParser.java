/*
 * Sets up a Gallery from its XML element and can make it advance by itself. initDf finds the
 * gallery, swaps it in for its loading view, can start auto-move, wires the listeners, then
 * consumes child events up to the closing gallery tag, registering one adapter per adapter element
 * through AdapterParser and Resulter. beforeNetInit does the reverse swap, showing the loading
 * view and hiding the gallery. For auto-move, a pool thread sleeps for the duration and posts a
 * message, and the handler steps the selection.
 */
package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.listener.SimplesBaseOnItemClickListener;
import com.lanterel.simples.tools.Resulter;
import com.lanterel.simples.tools.SimplesTools;
import com.lanterel.simples.widget.Gallery;

import org.xmlpull.v1.XmlPullParser;

public class GalleryParser extends BaseParser {
	private Gallery gallery = null;
	/**
	 * Auto-move is off at 0; runMove keeps looping only while this is nonzero.
	 */
	private int duration = 0;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this parser. At
	 * the last item it jumps to 0 without animation; otherwise a simulated right d-pad press moves
	 * one item. With 5 items, position 4 goes to 0 and position 2 goes to 3.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int i = gallery.getSelectedItemPosition();
			if (i >= gallery.getCount() - 1) {
				gallery.setSelection(0, false);
			} else {
				gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}
		}

	};

	/**
	 * Runs on the activity's pool, so the sleep never blocks the handler's thread. Each cycle
	 * sleeps and then sends an empty message. An interrupt prints the stack trace and ends the
	 * loop.
	 */
	private Runnable runMove = new Runnable() {
		@Override
		public void run() {
			while (duration != 0) {
				try {
					Thread.sleep(duration);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
				handler.obtainMessage().sendToTarget();
			}
		}
	};

	public GalleryParser(SimplesBaseActivity activity) {
		super(activity);
	}

	public GalleryParser(SimplesBaseActivity activity, View v) {
		super(activity, v);
	}


	@Override
	public void initDf(XmlResourceParser parser) throws Exception {
		String id = parser.getAttributeValue(null, "id");
		gallery = (Gallery) activity.findViewById(getId(id, "id"));
		String value = parser.getAttributeValue(null, "loading_id");
		// When loading_id is present, this reverses what beforeNetInit did: the gallery is shown
		// and the loading view is hidden.
		if (value != null) {
			gallery.setVisibility(View.VISIBLE);
			activity.findViewById(getId(value, "id")).setVisibility(View.GONE);
		}
		value = parser.getAttributeValue(null, "automove");
		if ("true".equals(value)) {
			value = parser.getAttributeValue(null, "automove_duration");
			// An Integer is used as milliseconds, a String is parsed (so "2000" gives 2000), and
			// anything else, including an absent attribute, gives 3000. A resolved 0 makes runMove
			// exit immediately.
			Object obj = value == null ? null : SimplesTools.getPropertyValue(
					activity.getClass(), activity, value);
			if (obj instanceof Integer) {
				duration = (Integer) obj;
			} else if (obj instanceof String) {
				duration = Integer.valueOf((String) obj);
			} else
				duration = 3000;
			gallery.setSoundEffectsEnabled(false);
			activity.pool.submit(runMove);
		}
		value = parser.getAttributeValue(null, "itemclick");
		if ("true".equals(value) && activity instanceof SimplesBaseOnItemClickListener.OnItemClickListener)
			gallery.setOnItemClickListener(new SimplesBaseOnItemClickListener(
					activity));
		value = parser.getAttributeValue(null, "itemselect");
		if ("true".equals(value) && activity instanceof AdapterView.OnItemSelectedListener)
			gallery.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) activity);
		// read while the parser is still on the gallery start tag
		value = parser.getAttributeValue(null, "default_adapter");
		AdapterParser adp = new AdapterParser(activity, gallery);
		Resulter result = new Resulter(activity);
		// The loop starts on the gallery start tag itself and ends at its END_TAG or at
		// END_DOCUMENT. Unlike the explistview loop, parser.next() runs after every event,
		// including adapter elements.
		while (!(parser.getEventType() == XmlPullParser.END_TAG && parser
				.getName().equals("gallery"))
				&& parser.getEventType() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				if (parser.getName().equals("adapter")) {
					adp.initAdapter(parser);
					result.insertResultAdapter(parser, gallery);
				}
			}
			parser.next();
		}
		// Without default_adapter the widget picks its default. Otherwise the name must match an
		// id registered by AdapterParser.
		if (value == null)
			gallery.setDefaultAdapter();
		else
			gallery.setAdapter(value);
	}

	@Override
	public void adapterInit(View parent, Object obj) throws Exception {
		
	}

	@Override
	public void beforeNetInit(XmlResourceParser parser) throws Exception {
		String value = parser.getAttributeValue(null, "loading_id");
		// Without loading_id nothing changes and the gallery field is not set.
		if (value != null) {
			activity.findViewById(getId(value, "id")).setVisibility(View.VISIBLE);
			value = parser.getAttributeValue(null, "id");
			gallery = (Gallery) activity.findViewById(getId(value, "id"));
			gallery.setVisibility(View.GONE);
		}

	}

	@Override
	public void refreshData(XmlResourceParser parser) throws Exception {
		String id = parser.getAttributeValue(null, "id");
		gallery = (Gallery) activity.findViewById(getId(id, "id"));
		// The cast requires the current adapter to extend BaseAdapter.
		BaseAdapter gadapter = (BaseAdapter) gallery.getAdapter();
		gadapter.notifyDataSetChanged();
	}

}
