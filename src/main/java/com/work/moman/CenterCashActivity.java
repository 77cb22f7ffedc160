/*
 * Shows the user's cash-back records along with the money and score totals from the same reply.
 * Each request posts the logged-in user's uid and session with the current page, then raises page.
 * A pull-down repeats the request for the next page.
 */
package com.work.moman;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.work.moman.bean.CenterCashInfo;
import com.work.moman.tools.NetConnect;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnDownRefreshListener;
import com.lanterel.simples.net.SimplesBaseNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterCashActivity extends BaseActivity implements
		SimplesBaseOnClickListener.OnClickListener, NetLoader,
		SimplesBaseOnDownRefreshListener.OnDownRefreshListener {

	private List<CenterCashInfo> listCash = new ArrayList<CenterCashInfo>();
	private int page = 1;
	private String score = null;
	private String money = null;
	private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String result) {
			try {
				JSONObject object = new JSONObject(result);
				// money and score are read before the list, so a reply missing either key adds no
				// rows; each reply overwrites both totals.
				money = object.getString("money");
				score = object.getString("score");
				listCash.addAll(JSON.parseArray(object.getString("data"),
						CenterCashInfo.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void getData(Intent intent) {

	}

	@Override
	protected void init() {

	}

	@Override
	public String onClick(View v) {
		// Unlike the other centre screens, neither branch calls finish.
		if (v.getId() == R.id.llSide) {
			return "new";
		} else if (v.getId() == R.id.tvGet) {
			return "selector";
		}
		return null;
	}

	@Override
	public void beforeLoading() {
	}

	@Override
	public void netLoading() {
		NetConnect connect = NetConnect.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		// Reads the static user directly, so CenterActivity.user must be non-null when loading
		// starts.
		map.put("uid", CenterActivity.user.getUid());
		map.put("page", "" + page);
		map.put("session", CenterActivity.user.getSession_id());
		connect.connect("post", "fanli/get_fanli_list/", map, json);
		page++;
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
