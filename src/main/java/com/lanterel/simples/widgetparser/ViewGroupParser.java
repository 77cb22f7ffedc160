package com.lanterel.simples.widgetparser;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnListClickListener;

/** 
* @Description:  <li> can link the visibility status between 2 views
* <li> can set a general click listener on the view
* <li> can set a click listener on views inside adapter items
*/
public class ViewGroupParser extends BaseParser {

	public ViewGroupParser(SimplesBaseActivity activity) {
		super(activity);
	}

	public ViewGroupParser(SimplesBaseActivity activity,View v) {
		super(activity,v);
	}

	private View view = null;
	private View linkedView = null;
	private OnViewLinkListener listener = null;

	// polls both views' positions and hides the linked view once the view has moved below it
	private Runnable runShow = new Runnable() {
		private int[] loc = new int[2];
		private int[] linkedLoc = new int[2];

		@Override
		public void run() {
			// Runs on a pool thread until the activity finishes, checking every 50 ms, and only
			// posts messages. The visibility changes happen in the handler, on the looper of the
			// thread that built this parser.
			while (!activity.isFinishing()) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				view.getLocationInWindow(loc);
				linkedView.getLocationInWindow(linkedLoc);
				// Moving below means a larger window y. The visibility checks make a message go
				// out only on a change, not on every tick.
				if (loc[1] > linkedLoc[1] && linkedView.getVisibility() == View.VISIBLE) {
					handler.obtainMessage(2).sendToTarget();
				} else if (loc[1] <= linkedLoc[1] && linkedView.getVisibility() == View.GONE) {
					handler.obtainMessage(1).sendToTarget();
				}
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 2 hides the linked view. Any other value shows it.
			if (msg.what == 2) {
				if(listener!=null){
					listener.unlink();
				}
				linkedView.setVisibility(View.GONE);
			} else {
				if(listener!=null){
					listener.link();
				}
				linkedView.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void initDf(XmlResourceParser parser) throws Exception {
		String value=parser.getAttributeValue(null, "id");
		view = activity.findViewById(getId(value,"id"));
		value = parser.getAttributeValue(null, "onclick");
		if ("true".equals(value) && activity instanceof SimplesBaseOnClickListener.OnClickListener) {
			view.setOnClickListener(new SimplesBaseOnClickListener(activity));
		}
		value = parser.getAttributeValue(null, "linked_view");
		if (value != null) {
			linkedView = activity.findViewById(getId(value,"id"));
			// The task reads both view and linkedView. It is submitted only when linked_view is
			// given, after both are looked up, so neither is null in the loop.
			activity.pool.submit(runShow);
		}
		value = parser.getAttributeValue(null, "linked_listener");
		if("true".equals(value)&&activity instanceof OnViewLinkListener){
			listener = (OnViewLinkListener)activity;
		}
	}

	@Override
	public void adapterInit(View parent, Object obj)throws Exception {
		// Uses the view given to the constructor. Items whose object is not a click listener get
		// no listener.
		if (obj instanceof SimplesBaseOnClickListener.OnClickListener) {
			v.setOnClickListener(new SimplesBaseOnListClickListener(activity,parent,(SimplesBaseOnClickListener.OnClickListener)obj));
		}
	}

	@Override
	public void beforeNetInit(XmlResourceParser parser) throws Exception {}
	@Override
	public void refreshData(XmlResourceParser parser) throws Exception {}
	
	public interface OnViewLinkListener{
		void link();
		void unlink();
	}
}
