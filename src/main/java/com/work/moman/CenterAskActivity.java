/*
 * Lists topics from topic/topicList/ for the user whose id arrives as the "uid" extra, one page at
 * a time. netLoading sends page and uid, then raises page; json logs each response and appends its
 * data to listAsk. A pull-down repeats netLoading for the next page. The side button finishes this
 * screen and returns "answer".
 */
package com.work.moman;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.work.moman.bean.CenterMyTopicInfo;
import com.work.moman.tools.NetConnect;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.NetLoader;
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

public class CenterAskActivity extends BaseActivity implements NetLoader,
		SimplesBaseOnClickListener.OnClickListener,
		SimplesBaseOnItemClickListener.OnItemClickListener,
		SimplesBaseOnDownRefreshListener.OnDownRefreshListener {
	private List<CenterMyTopicInfo> listAsk = new ArrayList<CenterMyTopicInfo>();
	/**
	 * Starts at 1 and rises by one per request, so a pull-down always asks for the page after the
	 * last one sent.
	 */
	private int page = 1;
	private String uid = null;

	private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String result) {
			try {
				JSONObject object = new JSONObject(result);
				Log.d("............", object.toString());
				// Appends, so earlier pages stay; a JSONException leaves the list unchanged after
				// the stack trace.
				listAsk.addAll(JSON.parseArray(object.getString("data"),
						CenterMyTopicInfo.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void getData(Intent intent) {
		uid = intent.getStringExtra("uid");
	}

	@Override
	protected void init() {
		// Logs an analytics event each time this screen initialises.
		MobclickAgent.onEvent(this, Constant.UMENG_CENTER_FOUND);
	}

	@Override
	public void beforeLoading() {
	}

	@Override
	public void netLoading() {
		NetConnect connect = NetConnect.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "" + page);
		map.put("uid", uid);
		connect.connect("get", "topic/topicList/", map, json);
		page++;
	}

	@Override
	public String onClick(View v) {
		if (v.getId() == R.id.llSide) {
			finish();
			return "answer";
		} else if (v.getId() == R.id.llBack) {
			finish();
		}
		return null;
	}

	private CenterMyTopicInfo intent_info = null;

	@Override
	public String onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position maps straight into listAsk, which the rows must mirror; the chosen entry is
		// kept in intent_info.
		intent_info = listAsk.get(position);
		return "detail";
	}

	@Override
	public void beforeRefresh() {
		findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}

	@Override
	public void onDownRefresh() {
		netLoading();
	}

	@Override
	public void afterRefresh() {
		findViewById(R.id.loading).setVisibility(View.GONE);
	}

}
