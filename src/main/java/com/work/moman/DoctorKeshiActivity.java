/*
 * Loads the list of departments in one unpaged request and returns the id of the row the user
 * picks to the calling screen. The JSON callback appends the parsed departments to listKeshi, and
 * onItemClick reads the chosen entry by position.
 */
package com.work.moman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.work.moman.bean.DoctorKeshiInfo;
import com.work.moman.tools.NetConnect;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.ViewBinder;
import com.lanterel.simples.listener.SimplesBaseOnItemClickListener;
import com.lanterel.simples.net.SimplesBaseNet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorKeshiActivity extends BaseActivity implements NetLoader,
		 ViewBinder,
		SimplesBaseOnItemClickListener.OnItemClickListener{
	/**************************** 全局变量 *****************************/
	// 全局固定
	private List<DoctorKeshiInfo> listKeshi = new ArrayList<DoctorKeshiInfo>();
	@Override
	protected void getData(Intent intent) {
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
		// No query parameters are sent, so the whole list comes back in one reply.
		connect.connect("get", "customer/keshi/", null, json);
	}
	@Override
	public void bind() {
		// The no-limit option is hidden here, so only a real department can be returned.
		findViewById(R.id.tvNolimit).setVisibility(View.GONE);
	}

	@Override
	public String onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		// Returns the department id, not its name, under "keshi", with result code 1.
		intent.putExtra("keshi", listKeshi.get(position).getId());
		this.setResult(1,intent);
		finish();
		return null;
	}
	/**************************** Json *****************************/
	private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String data) {
			try {
				JSONObject json = new JSONObject(data);
				// The array under "data" is appended, so loading twice would list every department
				// twice.
				listKeshi.addAll(JSON.parseArray(json.getString("data"),
						DoctorKeshiInfo.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
