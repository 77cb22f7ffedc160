/*
 * Shows an HTML notice in a WebView. Its title, content and id come from intent extras. When no
 * title extra is given, netLoading requests "index/info/" with the id, and the response callback
 * fills title and content. netBind then loads content into the WebView as HTML text.
 */
package com.work.moman;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.work.moman.tools.NetConnect;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetViewBinder;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.net.SimplesBaseNet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerActivity extends BaseActivity implements NetViewBinder,
		SimplesBaseOnClickListener.OnClickListener, NetLoader {
	private String title = null;
	private String content = null;
	private String id = null;

	@Override
	protected void getData(Intent intent) {
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		id = intent.getStringExtra("id");
	}

	@Override
	protected void init() {
		MobclickAgent.onEvent(this, Constant.UMENG_SYGG);
	}

	@Override
	public String onClick(View v) {
		if (v.getId() == R.id.llBack) {
			finish();
		}
		return null;
	}

	@Override
	public void netBind() {
		WebView web = (WebView) findViewById(R.id.web);

		// The content string is loaded as HTML data, using "about:blank" as the base URL and UTF-8
		// encoding.
		web.loadDataWithBaseURL("about:blank", content, "text/html",
				"utf-8", null);

		// 设置自适应屏幕
		WebSettings setting = web.getSettings();
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	@Override
	public void beforeLoading() {
	}

	@Override
	public void netLoading() {
		// A non-null title means the content arrived with the intent, so no request is made.
		if (title == null) {
			NetConnect connect = NetConnect.getInstance();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			connect.connect("get", "index/info/", map, json);
		}
	}

	private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {
		@Override
		public void analyze(String s) {
			try {
				JSONObject json = new JSONObject(s).getJSONObject("data");
				// title is assigned before content. If "content" is missing, the JSONException
				// leaves the new title set and content unchanged; the error is only printed.
				title = json.getString("title");
				content = json.getString("content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

}
