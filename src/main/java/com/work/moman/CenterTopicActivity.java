/*
 * Shows the topics a user asked and the ones they answered. netLoading sends the same page-1 and
 * uid map to topic/topicList/ and topic/rtopicList/, and the two parsers append into listAsk and
 * listAnswer. netBind shows the empty view only when both lists are empty, and otherwise reveals
 * each section that has entries. A row click takes the entry from the list that matches the
 * clicked ListView and returns "detail".
 */
package com.work.moman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.work.moman.bean.CenterMyTopicInfo;
import com.work.moman.tools.NetConnect;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetViewBinder;
import com.lanterel.simples.listener.SimplesBaseOnClickListener.OnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnItemClickListener.OnItemClickListener;
import com.lanterel.simples.net.SimplesBaseNet.OnAnalyzeJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**我的话题*/
public class CenterTopicActivity extends BaseActivity implements NetLoader, OnClickListener, OnItemClickListener, NetViewBinder {

	private String uid = null;//用户id
	private List<CenterMyTopicInfo> listAsk = new ArrayList<CenterMyTopicInfo>();
	private List<CenterMyTopicInfo> listAnswer = new ArrayList<CenterMyTopicInfo>();
	
	@Override
	protected void getData(Intent intent) {
		this.uid = intent.getStringExtra("uid");
	}

	@Override
	protected void init() {}

	/** 公网交互 **********************************/
	@Override
	public void beforeLoading() {}

	@Override
	public void netLoading() {
		NetConnect connect = NetConnect.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", 1+"");
		map.put("uid", uid);
		// One map serves both requests, so any change to it affects both endpoints.
		connect.connect("get", "topic/topicList/", map, jsonMyAsk);
		connect.connect("get", "topic/rtopicList/", map, jsonMyAnswer);
	}
	
	/** 网络请求后的数据解析 ***************************/
	private OnAnalyzeJSON jsonMyAnswer = new OnAnalyzeJSON() {
		// Parses the same way as jsonMyAsk but into listAnswer. A missing "data" field is only
		// logged, and the list stays as it was.
		public void analyze(String response) {
			try {
				JSONObject jObject = new JSONObject(response);
				String datas = jObject.getString("data");
				listAnswer.addAll(
						JSON.parseArray(datas, CenterMyTopicInfo.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	private OnAnalyzeJSON jsonMyAsk = new OnAnalyzeJSON() {
		public void analyze(String response) {
			try {
				JSONObject jObject = new JSONObject(response);
				String datas = jObject.getString("data");
				listAsk.addAll(
						JSON.parseArray(datas, CenterMyTopicInfo.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	
	@Override
	public String onClick(View v) {
		// Only the ask and answer rows yield a target. Back closes the screen and returns null.
		String target = null;
		switch (v.getId()) {
		case R.id.llAsk:
			target = "ask";
			break;
		case R.id.llAnswer:
			target = "answer";
			break;
		case R.id.llBack:
			finish();
			break;
		}
		return target;
	}

	private CenterMyTopicInfo intent_info = null;
	@Override
	public String onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Any ListView other than lvMyAsk is treated as the answer list, so in that case position
		// must index listAnswer.
		if(parent.getId() == R.id.lvMyAsk){
			intent_info = listAsk.get(position);
		} else {
			intent_info = listAnswer.get(position);
		}
		return "detail";
	}

	@Override
	public void netBind() {
		// This method only makes vAnswer and vAsk visible and never hides them again, so a section
		// shown once stays shown.
		if(listAnswer.size() == 0 && listAsk.size() == 0){
			findViewById(R.id.llEmpty).setVisibility(View.VISIBLE);
		} else {
			if(listAnswer.size() != 0){
				findViewById(R.id.vAnswer).setVisibility(View.VISIBLE);
			}
			if(listAsk.size() != 0){
				findViewById(R.id.vAsk).setVisibility(View.VISIBLE);
			}
		}
	}
}
