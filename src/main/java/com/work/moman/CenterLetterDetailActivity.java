/*
 * Shows one private message. getData takes the message id from the launching intent, netLoading
 * asks message/view/ for that id, and the parser copies the message text, creation time and sender
 * name from the "data" object into three fields. getData has to run before netLoading, or the
 * request carries a null id.
 */
package com.work.moman;

import android.content.Intent;
import android.view.View;

import com.work.moman.tools.NetConnect;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.listener.SimplesBaseOnClickListener.OnClickListener;
import com.lanterel.simples.net.SimplesBaseNet.OnAnalyzeJSON;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的-私信-私信内容
 * */

public class CenterLetterDetailActivity extends BaseActivity implements OnClickListener, NetLoader {

	private String id = null;//私信id
	@Override
	protected void getData(Intent intent) {
		this.id = intent.getStringExtra("id");
	}

	@Override
	protected void init() {}

	@Override
	public String onClick(View v) {
		finish();
		return null;
	}

	/** 公网交互 *********************************/
	@Override
	public void beforeLoading() {
	}

	@Override
	public void netLoading() {
		NetConnect connect = NetConnect.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		connect.connect("get", "message/view/", map, json);
	}
	
	private String message = null;
	private String created = null;
	private String uname = null;
	/**
	 * All three fields are read from the same "data" object. If a key is missing, the exception
	 * stops the remaining assignments, so earlier fields may be set while later ones stay null.
	 */
	private OnAnalyzeJSON json = new OnAnalyzeJSON() {
		public void analyze(String response) {
			try {
				JSONObject jObject = new JSONObject(response);
				JSONObject datas = jObject.getJSONObject("data");
				message = datas.getString("message");
				created = datas.getString("created");
				uname = datas.getString("uname");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	
	

}
