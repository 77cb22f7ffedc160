/*
 * Lists the user's appointments. netLoading requests a page of customerV2/yuyueList/ through
 * NetConnect, jsonOrder appends the parsed CenterOrderInfo entries to listOrder, and netBind shows
 * the empty view when the list holds nothing. Each pull-down refresh calls netLoading, which
 * requests the current page and then advances the counter, so successive refreshes add later pages
 * to the same list.
 */
package com.work.moman;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.work.moman.bean.CenterOrderInfo;
import com.work.moman.tools.NetConnect;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetViewBinder;
import com.lanterel.simples.listener.SimplesBaseOnClickListener.OnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnDownRefreshListener.OnDownRefreshListener;
import com.lanterel.simples.net.SimplesBaseNet.OnAnalyzeJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心-我的预约
 * */
public class CenterOrderActivity extends BaseActivity implements
		NetLoader, NetViewBinder, OnClickListener, OnDownRefreshListener {
	
	/**
	 * Next page to request. It starts at 1 and grows by one with each netLoading call.
	 */
	private int page = 1;
	private List<CenterOrderInfo> listOrder = new ArrayList<CenterOrderInfo>();

	@Override
	protected void getData(Intent intent) {}

	@Override
	protected void init() {}

	/** 公网交互 ************************************/
	@Override
	public void beforeLoading() {}

	@Override
	public void netLoading() {
		NetConnect connect = NetConnect.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", ""+page);
		connect.connect("get", "customerV2/yuyueList/", map, jsonOrder);
		page++;
	}
	
	/** 网络请求后的数据解析 ***************************/
	private OnAnalyzeJSON jsonOrder = new OnAnalyzeJSON() {
		// The whole response is logged before parsing. A missing "data" field or malformed JSON is
		// only printed, and listOrder keeps its previous contents.
		public void analyze(String response) {
			try {
				JSONObject jObject = new JSONObject(response);
				Log.d("..........", jObject.toString());
				String datas = jObject.getString("data");
				listOrder.addAll(
						JSON.parseArray(datas, CenterOrderInfo.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	
	@Override
	public void netBind() {
		if(listOrder.size() == 0){
			findViewById(R.id.llEmpty).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public String onClick(View v) {
		// Only the back control is handled. Any other view falls through and returns null, so no
		// navigation target is given.
		switch (v.getId()) {
		case R.id.llBack:
			finish();
			break;
		}
		return null;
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
