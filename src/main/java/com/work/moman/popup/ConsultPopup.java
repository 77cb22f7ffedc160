/*
 * Shows a three-level cascading picker in a popup. The top wheel lists the entries from
 * MyTools.getListInfos("0"), and each lower wheel lists the children of the entry selected above
 * it, looked up by that entry's id. Loading is posted to handler, so the three lists are filled on
 * handler's thread. Each fill sends a message (what 1, 2 or 3) that rebinds the matching wheel and
 * hides its loading views. Scrolling wheel1 or wheel2 shows the loading views below it and reloads
 * the dependent lists when the scroll ends. Confirming writes the chosen names to the activity's
 * tvSelect and to its types field.
 */
package com.work.moman.popup;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.work.moman.ConsultActivity;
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
 * 专家列表，选择专家一级列表弹窗事件
 * 
 */
public class ConsultPopup implements PopupWindowCreator {

	/**
	 * 三级联动
	 */
	private Wheel wheel1 = null;
	private Wheel wheel2 = null;
	private Wheel wheel3 = null;

	/**
	 * 界面切换
	 */
	private View v1 = null;
	private View v2 = null;
	private View v3 = null;

	/**
	 * 进度条
	 */
	private View pb1 = null;
	private View pb2 = null;
	private View pb3 = null;

	/**
	 * 网络连接
	 */
	private NetConnect connect = null;

	/**
	 * 上下文引用
	 */
	private ConsultActivity activity = null;

	/**
	 * 取消、确定按钮
	 */
	private TextView tvCancel = null;
	private TextView tvOK = null;

	/**
	 * 弹窗的引用
	 */
	private PopupWindow pop = null;

	/**
	 * 三级联动的集合
	 */
	private List<SortInfo> listMain = new ArrayList<SortInfo>();
	private List<SortInfo> listSecond = new ArrayList<SortInfo>();
	private List<SortInfo> listLast = new ArrayList<SortInfo>();

	/**
	 * 弹窗初始化
	 */
	@Override
	public void onCreate(SimplesBaseActivity activity, View view,
			PopupWindow pop) {
		// The cast throws ClassCastException unless the popup is opened from a ConsultActivity,
		// and the ok listener relies on that activity's types field.
		this.activity = (ConsultActivity) activity;

		connect = NetConnect.getInstance();

		wheel1 = (Wheel) view.findViewById(R.id.wh1);
		wheel2 = (Wheel) view.findViewById(R.id.wh2);
		wheel3 = (Wheel) view.findViewById(R.id.wh3);

		// Only the first two wheels get scroll listeners, so moving wheel3 starts no load; its
		// selection is read only when OK is pressed.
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

		// Loading runs through handler on the thread that created it (the UI thread), so the lists
		// that the wheels show change only there; handler's messages then refresh the wheels.
		handler.post(run);
	}

	/**
	 * 确认选择并关闭弹窗
	 */
	private View.OnClickListener ok = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView tv = (TextView) activity.findViewById(R.id.tvSelect);
			String value = "";

			// types is emptied first so each confirmation replaces the previous selection instead
			// of appending to it.
			activity.types = "";

			// The label joins names with spaces and types joins them with commas, so selected
			// names A, B and C give "A B C" and "A,B,C". An empty level is skipped in both, which
			// also keeps get() off an empty list.
			if (listMain != null && listMain.size() != 0) {
				value += listMain.get(wheel1.getCurrentItem()).getName();
				activity.types += listMain.get(wheel1.getCurrentItem())
						.getName();
			}
			if (listSecond != null && listSecond.size() != 0) {
				value += " "
						+ listSecond.get(wheel2.getCurrentItem()).getName();
				activity.types += ","
						+ listSecond.get(wheel2.getCurrentItem()).getName();
			}
			if (listLast != null && listLast.size() != 0) {
				value += " " + listLast.get(wheel3.getCurrentItem()).getName();
				activity.types += ","
						+ listLast.get(wheel3.getCurrentItem()).getName();
			}
			tv.setText(value);
			pop.dismiss();
		}
	};

	/**
	 * 关闭弹窗
	 */
	private View.OnClickListener cancel = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			pop.dismiss();
		}
	};

	/**
	 * 弹窗加载
	 */
	@Override
	public void onStart(SimplesBaseActivity activity, View view,
			PopupWindow pop) {
	}

	/**
	 * 线程初始化
	 */
	private Runnable run = new Runnable() {
		@Override
		public void run() {
			//读取所有的列表
			readMainList();
			// These reads run after readMainList in the same task, so listMain is filled before
			// its first entry's id is used. Messages 1 to 3 are only queued here and are handled
			// after this runnable returns.
			readSecondList(0);
			readLastList(0);
		}
	};

	/**
	 * 读取所有的列表
	 */
	private void readMainList() {
		// Appends without clearing and is called only from run, which onCreate posts once; message
		// 1 then rebinds wheel1.
		listMain.addAll(MyTools.getListInfos("0"));
		handler.obtainMessage(1).sendToTarget();
	}

	/**
	 * 读取所有的列表
	 * @param pos 索引
	 */
	private void readSecondList(int pos) {
		// Cleared first so children of the previous parent don't remain. If pos is past the end,
		// for example listMain empty and pos 0, the list stays empty and message 2 shows the empty
		// state.
		listSecond.clear();
		if (pos < listMain.size())
			listSecond.addAll(MyTools.getListInfos(listMain.get(pos).getId()));
		Message msg = handler.obtainMessage(2);
		msg.sendToTarget();
	}

	/**
	 * 读取所有的列表
	 * @param pos 索引
	 */
	private void readLastList(int pos) {
		// Same pattern one level down: listLast is read from listSecond, so it must run after
		// readSecondList has refilled that list.
		listLast.clear();
		if (pos < listSecond.size())
			listLast.addAll(MyTools.getListInfos(listSecond.get(pos).getId()));
		Message msg = handler.obtainMessage(3);
		msg.sendToTarget();
	}

	/**
	 * 线程处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 targets the first wheel, 2 the second, and any other value the third. With
			// data, the wheel gets an adapter built with the "${name}" template and its v view is
			// hidden. Without data, the adapter is cleared and only the progress view is hidden,
			// which leaves v visible.
			if (msg.what == 1) {
				if (listMain != null && listMain.size() != 0) {
					wheel1.setAdapter(new SimplesBaseObjectWheelAdapter(
							listMain, "${name}"));
					wheel1.reshow();
					v1.setVisibility(View.GONE);
				} else {
					wheel1.setAdapter(null);
					wheel1.reshow();
					pb1.setVisibility(View.GONE);
				}
			} else if (msg.what == 2) {
				if (listSecond != null && listSecond.size() != 0) {
					wheel2.setAdapter(new SimplesBaseObjectWheelAdapter(
							listSecond, "${name}"));
					wheel2.reshow();
					v2.setVisibility(View.GONE);
				} else {
					wheel2.setAdapter(null);
					wheel2.reshow();
					pb2.setVisibility(View.GONE);
				}
			} else {
				if (listLast != null && listLast.size() != 0) {
					wheel3.setAdapter(new SimplesBaseObjectWheelAdapter(
							listLast, "${name}"));
					wheel3.reshow();
					v3.setVisibility(View.GONE);
				} else {
					wheel3.setAdapter(null);
					wheel3.reshow();
					pb3.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * 一级列表移动状态
	 */
	private OnWheelScrollListener listener1 = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(Wheel wheel) {
			// Changing the first level invalidates the second level and therefore the third, so
			// both show their loading views until handler messages 2 and 3 hide them again.
			v2.setVisibility(View.VISIBLE);
			pb2.setVisibility(View.VISIBLE);
			v3.setVisibility(View.VISIBLE);
			pb3.setVisibility(View.VISIBLE);
		}

		@Override
		public void onScrollingFinished(Wheel wheel) {
			// The index is captured when scrolling stops, so the posted task loads children of
			// this selection even if the wheel moves again before the task runs. The third level
			// is reloaded from index 0 of the new second list.
			final int main = wheel1.getCurrentItem();
			// 交给handler分别读取
			handler.post(new Runnable() {
				@Override
				public void run() {
					readSecondList(main);
					readLastList(0);
				}
			});
		}
	};

	/**
	 * 二级列表移动状态
	 */
	private OnWheelScrollListener listener2 = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(Wheel wheel) {
			// Only the third level depends on wheel2, so only its loading views are shown.
			v3.setVisibility(View.VISIBLE);
			pb3.setVisibility(View.VISIBLE);
		}

		@Override
		public void onScrollingFinished(Wheel wheel) {
			final int second = wheel.getCurrentItem();
			// 交给handler读取
			handler.post(new Runnable() {
				@Override
				public void run() {
					readLastList(second);
				}
			});
		}
	};
}
