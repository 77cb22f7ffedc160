/*
 * Login screen. A click on tvLogin runs netLogin through simplesNetDone. Its loading step posts
 * the typed username and password to user/signin/ and parses the JSON reply into the runnable's
 * own fields. Its handling step reads those fields: on failure it shows an error dialog, and on
 * success it saves the credentials to SharedPreferences, fills the shared CenterActivity.user and
 * finishes. Register and back clicks close the screen, and the register click also returns
 * "register" to the listener.
 */
package com.work.moman;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import cn.fiker.lib.iphoneDialog.iphoneDialogBuilder;

import com.umeng.analytics.MobclickAgent;
import com.work.moman.bean.UserInfo;
import com.work.moman.tools.NetConnect;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.net.SimplesBaseNet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements SimplesBaseOnClickListener.OnClickListener {

	
	@Override
	protected void getData(Intent intent) {
		
	}

	@Override
	protected void init() {
		
	}


	/**
	 * 登录网络请求
	 */
	private NetRunnable netLogin = new NetRunnable() {
		// Written by the parser below and read by handling, so handling only sees a result once
		// the request has been parsed.
		private String ustate = null;
		private String username = null;
		private String uid = null;
		private String thumb = null;
		private String session_id = null;
		
		private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {
			

			@Override
			public void analyze(String data) {
				try {
					
					JSONObject json = new JSONObject(data);
					ustate = json.getString("ustate");
					username = json.getString("username");
					uid = json.getString("uid");
					thumb = json.getString("thumb");
					session_id = json.getString("session_id");
					
				} catch (JSONException e) {
					// Any missing key or malformed reply clears ustate, so handling shows the
					// error dialog instead of logging in with only some fields set.
					ustate = null;
					e.printStackTrace();
				}
			}
		};
		@Override
		public void loading(View vOwner) {
			NetConnect conn = NetConnect.getInstance();
			Map<String, String> map = new HashMap<String, String>();
			map.put("username", ((EditText)findViewById(R.id.edUser)).getText().toString());
			map.put("password", ((EditText)findViewById(R.id.edPwd)).getText().toString());
			map.put("remember", "1");
			conn.connect("post", "user/signin/", map, json);
		}

		@Override
		public String handling(View vOwner) {
			// Only "000" counts as success, and a null ustate left by a parse failure falls into
			// the error branch.
			if(!"000".equals(ustate)) {
				iphoneDialogBuilder builder = new iphoneDialogBuilder(LoginActivity.this);
				builder.setTitle("提示");
				builder.setMessage("用户名或密码错误");
				builder.setPositiveButton("知道了",null);
				builder.create().show();
			}else {
				MobclickAgent.onEvent(LoginActivity.this, Constant.UMENG_ENTER);
				SharedPreferences sp = getSharedPreferences(Constant.SP, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				// The credentials are read again from the text fields here rather than reused from
				// the request map.
				edit.putString(Constant.SP_USER, ((EditText)findViewById(R.id.edUser)).getText().toString());
				edit.putString(Constant.SP_PASSWORD, ((EditText)findViewById(R.id.edPwd)).getText().toString());
				edit.commit();
				// The shared user is replaced with a new object holding only the four parsed
				// values before this screen closes.
				CenterActivity.user = new UserInfo();
				CenterActivity.user.setUid(uid);
				CenterActivity.user.setUsername(username);
				CenterActivity.user.setThumb(thumb);
				CenterActivity.user.setSession_id(session_id);
				LoginActivity.this.finish();
			}
			return null;
		}
	};


	@Override
	public String onClick(View v) {
		if(v.getId() == R.id.tvLogin) {
			simplesNetDone(v, netLogin);
		}else if(v.getId() == R.id.tvRegister) {
			finish();
			return "register";
		}else if(v.getId() == R.id.llBack) {
			finish();
		}
		return null;
	}

}
