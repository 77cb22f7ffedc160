/*
 * Shows the topics tied to one item, whose id arrives as the "id" intent extra. netLoading first
 * requests the item, which the json analyzer stores in detail, then requests one page of topics
 * filtered by the item's name; jsonTopic appends each page to listTopic, so rows accumulate in
 * request order. page is shared by netLoading and onDownRefresh, so both continue the same page
 * sequence. Touch movement on the list shows or hides the bottom popup named "pop".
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
import com.work.moman.bean.BeautyComDetailInfo;
import com.work.moman.bean.BeautyComTopicInfo;
import com.work.moman.tools.NetConnect;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.ViewBinder;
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

public class BeautyComTopicActivity extends BaseActivity implements NetLoader,
		SimplesBaseOnItemClickListener.OnItemClickListener,
		SimplesBaseOnClickListener.OnClickListener,
		SimplesBaseOnDownRefreshListener.OnDownRefreshListener,
		ViewBinder {

	/**
	 * Next topic page to request. It starts at 1 and rises only after a topic request is sent, so
	 * a load that stops at a missing item keeps it unchanged.
	 */
	private int page = 1;
	private String id = null;
	private BeautyComDetailInfo detail = null;
	private List<BeautyComTopicInfo> listTopic = new ArrayList<BeautyComTopicInfo>();

	/**
	 * Handler() binds to the looper of the thread that builds the activity, so a message sent from
	 * netLoading runs the popup call on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			popPopupWindowInActivity("pop", Gravity.BOTTOM, 0, 0);
		}
	};

	private SimplesBaseNet.OnAnalyzeJSON jsonTopic = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String result) {
		
			try {
				JSONObject object = new JSONObject(result);
				// addAll keeps earlier pages, so listTopic grows: two pages of 10 give 20 rows. On
				// a JSONException the list stays as it was.
				listTopic.addAll(JSON.parseArray(object.getString("data"),
						BeautyComTopicInfo.class));
			} catch (JSONException e) {
				e.printStackTrace();
			
			}
		}
	};

	private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String result) {
			try {
				JSONObject object = new JSONObject(result);
				// Each parsed item replaces detail; if parsing fails, detail keeps its old value,
				// which is null on the first load.
				detail = JSON.parseObject(object.getString("data"),
						BeautyComDetailInfo.class);
			} catch (JSONException e) {
				e.printStackTrace();
				
			}
		}
	};

	@Override
	protected void getData(Intent intent) {
		id = intent.getStringExtra("id");
	}

	@Override
	protected void init() {
	}

	@Override
	public void beforeLoading() {
	}

	private BeautyComTopicInfo intent_info = null;

	@Override
	public void netLoading() {
		NetConnect connect = NetConnect.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		connect.connect("get", "items/getItemInfo/", map, json);
		// Without the item there is no name to list topics by, so the load ends with none.
		if (detail == null)
			return;
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("page", "" + page);
		map1.put("type", detail.getName());
		// The filter is the item's name, not its id.
		connect.connect("get", "topic/topicList/", map1, jsonTopic);
		page++;
		handler.obtainMessage().sendToTarget();
	}

	@Override
	public String onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes listTopic directly, so the list rows must follow its order; the chosen
		// topic is kept in intent_info for the "detail" result.
		intent_info = listTopic.get(position);
		return "detail";
	}

	@Override
	public String onClick(View v) {
		if (v.getId() == R.id.llBack) {
			finish();
		} else if (v.getId() == R.id.llSort) {
			finish();
			return "sort";
		}
		return null;
	}

	@Override
	public void afterRefresh() {
		findViewById(R.id.loading).setVisibility(View.GONE);
	}

	@Override
	public void beforeRefresh() {
		findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}

	@Override
	public void onDownRefresh() {
		// Reuses the detail fetched by netLoading instead of requesting the item again, so a pull
		// before that loads nothing.
		if (detail == null)
			return;
		NetConnect connect = NetConnect.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "" + page);
		map.put("type", detail.getName());
		connect.connect("get", "topic/topicList/", map, jsonTopic);
		page++;
	}

	@Override
	public void bind() {
		View view = findViewById(R.id.lv);
		view.setOnTouchListener(new View.OnTouchListener() {
			private float ay = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ay holds the y of the previous event, so each move is compared with the one
				// before it: down at 100 then a move to 130 shows the popup, and a later move to
				// 120 hides it.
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
				// Returning false leaves the event to the list, so it still scrolls.
				return false;
			}
		});
	}

}
