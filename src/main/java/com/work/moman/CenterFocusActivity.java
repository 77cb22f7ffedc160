/*
 * Lists the user's favourites in two tabs: doctors (type 2, the default) and institutions (type
 * 3). Both are fetched page by page from the same favourites endpoint. netLoading requests with
 * the current type and page and parses into listDoctor, and the doctor runnable reuses it. The
 * hospital runnable sends its own request and parses into listInstitution. Tapping a tab that is
 * not already active resets page to 1 and switches the type and tab backgrounds. It then starts
 * that tab's runnable, whose handling sets the list adapter by the key "doctor" or "hospital".
 */
package com.work.moman;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.work.moman.bean.CenterFocusDoctorInfo;
import com.work.moman.bean.CenterFocusInstitutionInfo;
import com.work.moman.tools.NetConnect;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.net.SimplesBaseNet;
import com.lanterel.simples.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterFocusActivity extends BaseActivity implements NetLoader,
		SimplesBaseOnClickListener.OnClickListener {

	/**
	 * page and type are shared by both tabs, and each request sends the current page and then
	 * increments it.
	 */
	private int page = 1;
	private int type = 2;

	public List<CenterFocusDoctorInfo> listDoctor = new ArrayList<CenterFocusDoctorInfo>();
	public List<CenterFocusInstitutionInfo> listInstitution = new ArrayList<CenterFocusInstitutionInfo>();

	@Override
	protected void init() {

	}

	@Override
	protected void getData(Intent intent) {

	}

	@Override
	public void beforeLoading() {

	}

	@Override
	public void netLoading() {
		NetConnect connect = NetConnect.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type + "");
		map.put("page", page + "");
		connect.connect("get", "sns/myfavorites/", map, jsonDoctor);
		page++;
	}

	@Override
	public String onClick(View v) {
		if (v.getId() == R.id.llHospital) {
			// Tapping the tab that is already active does nothing, so its list is not reloaded and
			// its page is not reset.
			if (type != 3) {
				listDoctor.clear();
				// Resetting page before switching type makes the first request of the new tab ask
				// for page 1.
				page = 1;
				type = 3;

				findViewById(R.id.llDoctor).setBackgroundResource(
						R.drawable.center_focus_btn0);
				findViewById(R.id.llHospital).setBackgroundResource(
						R.drawable.center_focus_btn2);
				simplesNetDone(v, netHospital);
			}
		} else if (v.getId() == R.id.llDoctor) {
			if (type != 2) {
				listInstitution.clear();
				page = 1;
				type = 2;
				findViewById(R.id.llHospital).setBackgroundResource(
						R.drawable.center_focus_btn0);
				findViewById(R.id.llDoctor).setBackgroundResource(
						R.drawable.center_focus_btn1);
				simplesNetDone(v, netDoctor);
			}
		} else if (v.getId() == R.id.llBack) {
			CenterFocusActivity.this.finish();
		}
		return null;
	}

	private SimplesBaseNet.OnAnalyzeJSON jsonDoctor = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String strJSON) {
			try {
				JSONObject json = new JSONObject(strJSON);
				String datas = json.getString("data");
				listDoctor.addAll(JSON.parseArray(datas,
						CenterFocusDoctorInfo.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private NetRunnable netDoctor = new NetRunnable() {

		@Override
		public void loading(View vOwner) {
			// Delegates to netLoading, so the doctor tab's request and the initial load send the
			// same parameters and are parsed the same way.
			netLoading();
		}

		@Override
		public String handling(View vOwner) {
			((ListView) findViewById(R.id.lv)).setAdapter("doctor");
			return null;
		}
	};

	private NetRunnable netHospital = new NetRunnable() {

		@Override
		public void loading(View vOwner) {
			NetConnect connect = NetConnect.getInstance();
			Map<String, String> map = new HashMap<String, String>();
			map.put("page", page + "");
			map.put("type", type + "");
			connect.connect("get", "sns/myfavorites/", map, json);
			page++;
		}

		private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

			@Override
			public void analyze(String strJSON) {
				try {
					JSONObject json = new JSONObject(strJSON);
					// Each page is appended to the list, and a reply without data adds nothing.
					listInstitution.addAll(JSON.parseArray(
							json.getString("data"),
							CenterFocusInstitutionInfo.class));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		@Override
		public String handling(View vOwner) {
			((ListView) findViewById(R.id.lv)).setAdapter("hospital");
			return null;
		}
	};
}
