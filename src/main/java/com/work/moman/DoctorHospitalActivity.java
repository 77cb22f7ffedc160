/*
 * Lets the user pick a hospital in the city passed as the "city" extra, one page of the hospital
 * list at a time. Each netLoading call requests the current page, moves the counter on, and adds
 * the parsed hospitals to listHospital. Choosing a row, or the no-limit option, returns the
 * hospital name with result code 1 and closes the screen.
 */
package com.work.moman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.work.moman.bean.DoctorHospitalInfo;
import com.work.moman.tools.NetConnect;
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

public class DoctorHospitalActivity extends BaseActivity implements
		NetLoader, SimplesBaseOnDownRefreshListener.OnDownRefreshListener,
		SimplesBaseOnItemClickListener.OnItemClickListener,
		SimplesBaseOnClickListener.OnClickListener {
	/**************************** 全局变量 *****************************/
	// 全局固定
	private List<DoctorHospitalInfo> listHospital = new ArrayList<DoctorHospitalInfo>();
	private String city = null;
	/**
	 * Index of the next page to request; it starts at 0 and only grows.
	 */
	private int page = 0;

	@Override
	protected void getData(Intent intent) {
		this.city = intent.getStringExtra("city");
	}

	@Override
	protected void init() {
	}

	@Override
	public void beforeLoading() {
	}

	@Override
	public void netLoading() {
		NetConnect connect = NetConnect.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		map.put("city", city);
		// The page is sent before it is increased: the first call asks for page 0 and leaves page
		// at 1, and the second asks for page 1.
		map.put("page", page + "");
		connect.connect("get", "yiyuan/simplelist/", map, json);
		page = page + 1;
	}

	@Override
	public void onDownRefresh() {
		// Each pull loads the next page, and the results are added to the list, not put in place
		// of it.
		netLoading();
	}

	@Override
	public String onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		// The position indexes listHospital directly, so the list must match the adapter's rows in
		// order.
		intent.putExtra("hospital", listHospital.get(position).getName());
		this.setResult(1,intent);
		finish();
		return null;
	}

	@Override
	public String onClick(View v) {
		if(v.getId()==R.id.llBack){
			this.finish();
		}else if(v.getId()==R.id.tvNolimit){
			Intent intent=new Intent();
			// An empty name, with the same result code as a row choice, tells the caller that no
			// hospital was picked.
			intent.putExtra("hospital", "");
			this.setResult(1,intent);
			this.finish();
		}
		return null;
	}
	/**************************** Json *****************************/
	private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String data) {
			try {
				JSONObject json = new JSONObject(data);
				// Appends the page; if the reply cannot be parsed, the list is left unchanged.
				listHospital.addAll(JSON.parseArray(json.getString("data"),
						DoctorHospitalInfo.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void beforeRefresh() {
		// Shows the loading indicator while a refresh runs, and afterRefresh hides it again.
		findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}

	@Override
	public void afterRefresh() {
		findViewById(R.id.loading).setVisibility(View.GONE);
	}
}
