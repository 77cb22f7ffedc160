/*
 * Shows the user's consultation questions page by page. netLoading posts the current page number
 * to the question endpoint, appends the parsed data to listConsult and advances page. A pull-down
 * refresh calls the same method, so each refresh fetches the next page rather than reloading the
 * first. netBind shows the empty view when nothing has been loaded. The thumb extra from the
 * starting intent is kept in a public field and not used here.
 */
package com.work.moman;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.work.moman.bean.CenterConsultInfo;
import com.work.moman.tools.NetConnect;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetViewBinder;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnDownRefreshListener;
import com.lanterel.simples.net.SimplesBaseNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterConsultActivity extends BaseActivity implements NetLoader,
		NetViewBinder, SimplesBaseOnClickListener.OnClickListener,
		SimplesBaseOnDownRefreshListener.OnDownRefreshListener {

	/**
	 * Starts at 1 and only increases; it is incremented right after the request call, ready for
	 * the next one.
	 */
	private int page = 1;
	private List<CenterConsultInfo> listConsult = new ArrayList<CenterConsultInfo>();

	public String thumb = null;

	@Override
	protected void init() {
		MobclickAgent.onEvent(this, Constant.UMENG_CENTER_CONSULT);

	}

	@Override
	protected void getData(Intent intent) {
		thumb = intent.getStringExtra("thumb");
	}

	@Override
	public String onClick(View v) {
		if (v.getId() == R.id.llBack) {
			CenterConsultActivity.this.finish();
		}
		return null;
	}

	@Override
	public void beforeLoading() {

	}

	@Override
	public void beforeRefresh() {
		findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}

	@Override
	public void afterRefresh() {
		findViewById(R.id.loading).setVisibility(View.GONE);
	}

	@Override
	public void netLoading() {
		NetConnect connect = NetConnect.getInstance();
		Map<String, String> map = new HashMap<String, String>();

		map.put("page", page + "");
		connect.connect("post", "userV2/myQuestion/", map, json);
		page++;
	}

	@Override
	public void onDownRefresh() {
		netLoading();
	}

	@Override
	public void netBind() {
		if (listConsult.size() == 0) {
			findViewById(R.id.llEmpty).setVisibility(View.VISIBLE);
		}

	}

	private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String strJSON) {
			try {
				JSONObject json = new JSONObject(strJSON);
				String datas = json.getString("data");
				// Each page's items are appended, so earlier pages stay in the list. A reply
				// without data throws JSONException and adds nothing.
				listConsult.addAll(JSON.parseArray(datas,
						CenterConsultInfo.class));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
