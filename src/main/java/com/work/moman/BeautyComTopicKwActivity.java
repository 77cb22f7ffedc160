/*
 * Searches topics by the keyword passed as the "kw" intent extra and pages through the results.
 * netLoading sends the keyword with the current page, raises page and asks for the bottom popup;
 * json appends each result page to listTopic. A pull-down calls netLoading, so it continues the
 * same page sequence. netBind shows the empty view when no topics came back. It also sets the same
 * touch rule as the item topic screen, showing "pop" on downward moves and hiding it on upward
 * ones.
 */
package com.work.moman;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.work.moman.bean.BeautyComTopicInfo;
import com.work.moman.tools.NetConnect;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetViewBinder;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnDownRefreshListener;
import com.lanterel.simples.listener.SimplesBaseOnItemClickListener;
import com.lanterel.simples.net.SimplesBaseNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyComTopicKwActivity extends BaseActivity implements
		NetLoader, SimplesBaseOnDownRefreshListener.OnDownRefreshListener,
		SimplesBaseOnClickListener.OnClickListener,
		SimplesBaseOnItemClickListener.OnItemClickListener, NetViewBinder {

	/**
	 * First page is 1; it rises after each request whether or not that request returned rows.
	 */
	private int page = 1;
	private String kw = null;
	private List<BeautyComTopicInfo> listTopic = new ArrayList<BeautyComTopicInfo>();

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			popPopupWindowInActivity("pop", Gravity.BOTTOM, 0, 0);
		}
	};
	/**
	 * Appends, so listTopic holds every page fetched so far; a page that fails to parse adds
	 * nothing.
	 */
	private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String result) {
			try {
				JSONObject object = new JSONObject(result);
				listTopic.addAll(JSON.parseArray(object.getString("data"),
						BeautyComTopicInfo.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void getData(Intent intent) {
		kw = intent.getStringExtra("kw");
	}

	@Override
	protected void init() {
		// Logs an analytics event each time the search screen initialises.
		MobclickAgent.onEvent(this, Constant.UMENG_HTSS);
	}

	@Override
	public void beforeLoading() {
	}
	@Override
	public void netLoading() {
		NetConnect connect = NetConnect.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		map.put("kw", kw);
		map.put("page", "" + page);
		connect.connect("get", "topic/topicSearch/", map, json);
		page++;
		handler.obtainMessage().sendToTarget();
	}

	@Override
	public void beforeRefresh() {
		findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}

	@Override
	public void onDownRefresh() {
		// Also sends the popup message, as the first load does.
		netLoading();
	}

	@Override
	public void afterRefresh() {
		findViewById(R.id.loading).setVisibility(View.GONE);
	}

	@Override
	public String onClick(View v) {
		if (v.getId() == R.id.llBack) {
			finish();
		} else if (v.getId() == R.id.llSort) {
			finish();
			return "sort";
		} else if (v.getId() == R.id.ivEmpty) {
			finish();
			return "beautycom";
		}
		return null;
	}

	private BeautyComTopicInfo intent_info = null;

	@Override
	public String onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		intent_info = listTopic.get(position);
		return "detail";
	}

	@Override
	public void netBind() {
		// Checked against the whole list, so once any page has rows the empty view stays hidden.
		if (listTopic.size() != 0) {
			findViewById(R.id.llEmpty).setVisibility(View.GONE);
		} else {
			findViewById(R.id.llEmpty).setVisibility(View.VISIBLE);
		}
		View view = findViewById(R.id.lv);
		view.setOnTouchListener(new View.OnTouchListener() {
			private float ay = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ay = event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (event.getY() > ay) {
						popPopupWindowInActivity("pop", Gravity.BOTTOM, 0, 0);
					} else if (event.getY() < ay) {
						dismissPopWindow("pop");
					}
					ay = event.getY();
				}
				// false lets the list keep handling the touch for scrolling.
				return false;
			}
		});
	}
}
