/*
 * Shows the user's private message list. netLoading requests one page of message/getlist/ through
 * NetConnect, the json parser appends the returned data array to listLetter, and netBind shows the
 * empty view when that list is still empty. A pull-down refresh calls netLoading again, so each
 * refresh fetches the next page and adds it to the list instead of replacing it. Tapping a row
 * stores that message's id and returns the "detail" target.
 */
package com.work.moman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.work.moman.bean.CenterLetterInfo;
import com.work.moman.tools.NetConnect;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetViewBinder;
import com.lanterel.simples.listener.SimplesBaseOnClickListener.OnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnDownRefreshListener.OnDownRefreshListener;
import com.lanterel.simples.listener.SimplesBaseOnItemClickListener.OnItemClickListener;
import com.lanterel.simples.net.SimplesBaseNet.OnAnalyzeJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心-我的私信
 * */

public class CenterLetterActivity extends BaseActivity implements
		NetLoader, OnItemClickListener, OnClickListener,OnDownRefreshListener, NetViewBinder {

	private List<CenterLetterInfo> listLetter = new ArrayList<CenterLetterInfo>();
	/**
	 * Page number sent with the next request. It starts at 1 and netLoading increments it after
	 * each call, so the first refresh asks for page 2.
	 */
	private int page = 1;//页码
	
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
		connect.connect("get", "message/getlist/", map, json);
		page++;
	}
	
	/** 网络请求后的数据解析 ***************************/
	private OnAnalyzeJSON json = new OnAnalyzeJSON() {
		// Takes the "data" field as raw text and lets fastjson turn it into CenterLetterInfo
		// objects. A response that lacks "data" or is not valid JSON is only logged, and the list
		// keeps its previous contents.
		public void analyze(String response) {
			try {
				JSONObject jObject = new JSONObject(response);
				String datas = jObject.getString("data");
				listLetter.addAll(
						JSON.parseArray(datas, CenterLetterInfo.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	
	/**二级页面间参数传递*/
	private String id = null;
	
	@Override
	public String onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes listLetter directly, so the rows must be shown in the same order as the
		// list.
		this.id = listLetter.get(position).getId();
		return "detail";
	}

	@Override
	public String onClick(View v) {
		finish();
		return null;
	}

	@Override
	public void beforeRefresh() {
		findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}

	@Override
	public void onDownRefresh() {
		this.netLoading();
	}

	@Override
	public void afterRefresh() {
		findViewById(R.id.loading).setVisibility(View.GONE);
	}

	@Override
	public void netBind() {
		if(listLetter.size() == 0){
			findViewById(R.id.llEmpty).setVisibility(View.VISIBLE);
		}
	}

}
