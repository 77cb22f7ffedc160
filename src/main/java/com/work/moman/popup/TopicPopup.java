/*
 * Drives a popup of three linked wheels for choosing a topic category and writes the choice back
 * to NewTopicActivity. Loading starts in onCreate by posting run, which fills the first-level list
 * and then the second and third levels for index 0. Each read sends message 1, 2 or 3, and
 * handling that message sets the wheel's adapter and updates its loading views. Scrolling the
 * first wheel reloads levels two and three, and scrolling the second reloads level three, so each
 * list follows the item selected above it. The loaders, the handler and the OK listener share the
 * three lists.
 */
package com.work.moman.popup;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.work.moman.NewTopicActivity;
import com.work.moman.R;
import com.work.moman.bean.SortInfo;
import com.work.moman.tools.MyTools;
import com.work.moman.tools.NetConnect;
import com.lanterel.simples.adapter.SimplesBaseObjectWheelAdapter;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.PopupWindowCreator;
import com.lanterel.simples.listener.OnWheelScrollListener;
import com.lanterel.simples.widget.Wheel;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-level category picker. Each wheel's list is loaded through the handler on the UI thread,
 * using the id of the item selected one level up.
 */
public class TopicPopup implements PopupWindowCreator {

	private Wheel wheel1 = null;
	private Wheel wheel2 = null;
	private Wheel wheel3 = null;
	/**
	 * Per-level views: v1 to v3 are hidden once their list has items, while pb1 to pb3 are hidden
	 * when the list comes back empty, leaving the matching v view visible.
	 */
	private View v1 = null;
	private View v2 = null;
	private View v3 = null;
	private View pb1 = null;
	private View pb2 = null;
	private View pb3 = null;
	private NetConnect connect = null;
	private NewTopicActivity activity = null;
	private TextView tvCancel = null;
	private TextView tvOK = null;
	private PopupWindow pop = null;

	/**
	 * Each list backs one wheel's adapter; listSecond and listLast are cleared before refilling,
	 * while listMain is only appended to.
	 */
	private List<SortInfo> listMain = new ArrayList<SortInfo>();
	private List<SortInfo> listSecond = new ArrayList<SortInfo>();
	private List<SortInfo> listLast = new ArrayList<SortInfo>();

	@Override
	public void onCreate(SimplesBaseActivity activity, View view,
			PopupWindow pop) {
		this.activity = (NewTopicActivity) activity;
		connect = NetConnect.getInstance();
		wheel1 = (Wheel) view.findViewById(R.id.wh1);
		wheel2 = (Wheel) view.findViewById(R.id.wh2);
		wheel3 = (Wheel) view.findViewById(R.id.wh3);

		// Only the first two wheels get scroll listeners, since the third level has no level below
		// it to reload.
		wheel1.addScrollingListener(listener1);
		wheel2.addScrollingListener(listener2);

		v1 = view.findViewById(R.id.ll1);
		v2 = view.findViewById(R.id.ll2);
		v3 = view.findViewById(R.id.ll3);
		pb1 = view.findViewById(R.id.pb1);
		pb2 = view.findViewById(R.id.pb2);
		pb3 = view.findViewById(R.id.pb3);

		this.pop = pop;
		tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(cancel);
		tvOK = (TextView) view.findViewById(R.id.tvOK);
		tvOK.setOnClickListener(ok);

		wheel1.setTextSizeFromSp(14);
		wheel2.setTextSizeFromSp(14);
		wheel3.setTextSizeFromSp(14);

		
		// Lists are filled through handler, on the thread that constructed this popup (the UI
		// thread), and the wheels are updated by its messages.
		handler.post(run);
	}

	
	private OnClickListener ok = new OnClickListener() {

		@Override
		public void onClick(View v) {
			TextView tv = (TextView) activity.findViewById(R.id.tvSelect);
			// Builds a space-separated label for tvSelect and a comma-separated types string;
			// choosing A, B and C gives "A B C" and "A,B,C", and empty levels are skipped, so a
			// lone first level gives "A".
			String str = "";
			activity.types="";
			if(listMain != null && listMain.size() != 0) {
				str += listMain.get(wheel1.getCurrentItem()).getName();
				activity.types += listMain.get(wheel1.getCurrentItem()).getName();
			}
			
			if(listSecond != null && listSecond.size() != 0) {
				str += " " + listSecond.get(wheel2.getCurrentItem()).getName();
				activity.types += ","+listSecond.get(wheel2.getCurrentItem()).getName();
			}
			
			if(listLast != null && listLast.size() != 0) {
				str += " " + listLast.get(wheel3.getCurrentItem()).getName();
				activity.types += ","+listLast.get(wheel3.getCurrentItem()).getName();
			}
			
			tv.setText(str);
			pop.dismiss();
		}
	};

	private OnClickListener cancel = new OnClickListener() {

		@Override
		public void onClick(View v) {
			pop.dismiss();
		}
	};

	private Runnable run = new Runnable() {
		@Override
		public void run() {
			readMainList();
			// Levels two and three are loaded for index 0 of the level above, so the first display
			// follows the first item of each parent list.
			readSecondList(0);
			readLastList(0);
		}
	};

	// Loads the first-level categories
	private void readMainList() {
		// Child levels are fetched by passing the parent item's id to the same
		// MyTools.getListInfos call.
		listMain.addAll(MyTools.getListInfos("0"));
		handler.obtainMessage(1).sendToTarget();
	}

	// Loads the second-level categories
	private void readSecondList(int main) {
		// Cleared first so that a new parent selection replaces the previous children rather than
		// adding to them.
		listSecond.clear();
		// An empty first level leaves the second empty too.
		if (main < listMain.size())
			listSecond.addAll(MyTools.getListInfos(listMain.get(main).getId()));
		Message msg = handler.obtainMessage(2);
		msg.sendToTarget();
	}

	// Loads the third-level categories
	private void readLastList(int second) {
		listLast.clear();
		// Same guard as level two: an index past the end of listSecond, including any index when
		// that list is empty, leaves the third level empty.
		if (second < listSecond.size())
			listLast.addAll(MyTools.getListInfos(listSecond.get(second).getId()));
		// The message is sent even for an empty list, so the handler can remove the wheel's
		// adapter and hide pb3.
		Message msg = handler.obtainMessage(3);
		msg.sendToTarget();
	}

	/**
	 * Handles messages 1 and 2 for wheels one and two; every other what value, including 3, falls
	 * into the third-wheel branch.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (listMain != null && listMain.size() != 0) {
					wheel1.setAdapter(new SimplesBaseObjectWheelAdapter(listMain, "${name}"));
					wheel1.reshow();
					v1.setVisibility(View.GONE);
				} else {
					// Empty list: the adapter is removed and only the progress indicator is
					// hidden, so v1 stays visible.
					wheel1.setAdapter(null);
					wheel1.reshow();
					pb1.setVisibility(View.GONE);
				}
			} else if (msg.what == 2) {
				if (listSecond != null && listSecond.size() != 0) {
					wheel2.setAdapter(new SimplesBaseObjectWheelAdapter(listSecond, "${name}"));
					wheel2.reshow();
					v2.setVisibility(View.GONE);
				} else {
					wheel2.setAdapter(null);
					wheel2.reshow();
					pb2.setVisibility(View.GONE);
				}
			} else {
				if (listLast != null && listLast.size() != 0) {
					wheel3.setAdapter(new SimplesBaseObjectWheelAdapter(listLast, "${name}"));
					wheel3.reshow();
					v3.setVisibility(View.GONE);
				} else {
					wheel3.setAdapter(null);
					wheel3.reshow();
					pb3.setVisibility(View.GONE);
				}
			}
		};
	};

	private OnWheelScrollListener listener1 = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(Wheel wheel) {
			// Starting a scroll on level one makes both lower levels stale, so their views and
			// indicators are shown again until the reloads finish.
			v2.setVisibility(View.VISIBLE);
			pb2.setVisibility(View.VISIBLE);

			v3.setVisibility(View.VISIBLE);
			pb3.setVisibility(View.VISIBLE);
		}

		@Override
		public void onScrollingFinished(Wheel wheel) {
			// The index is read on the UI thread before posting, so the task uses the value
			// from the moment scrolling ended.
			final int main = wheel1.getCurrentItem();
			handler.post(new Runnable() {
				@Override
				public void run() {
					readSecondList(main);
					// Level three restarts from index 0 of the newly loaded second list.
					readLastList(0);
				}
			});
		}
	};

	private OnWheelScrollListener listener2 = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(Wheel wheel) {
			v3.setVisibility(View.VISIBLE);
			pb3.setVisibility(View.VISIBLE);
		}

		@Override
		public void onScrollingFinished(Wheel wheel) {
			// Reads the wheel passed in, which is wheel2 because this listener is attached only
			// there.
			final int second = wheel.getCurrentItem();
			handler.post(new Runnable() {
				@Override
				public void run() {
					readLastList(second);
				}
			});
		}
	};

	@Override
	public void onStart(SimplesBaseActivity activity, View view,
			PopupWindow pop) {

	}

}
