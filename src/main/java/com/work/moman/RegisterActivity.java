/*
 * Registers a user by phone number. tvCheck requests an SMS code, and tvPost sends the
 * registration. A successful registration chains straight into a sign-in with the same phone and
 * password. Before any request, the phone must be 11 characters and the password 6 to 20. Each
 * request is a NetRunnable: loading fills its own state fields through a JSON parser, and handling
 * turns them into a dialog. After a code is sent, runCount on the pool posts one message per
 * second to handler, which shows the countdown on tvCheck and re-enables it at zero.
 */
package com.work.moman;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

public class RegisterActivity extends BaseActivity implements SimplesBaseOnClickListener.OnClickListener{

	@Override
	protected void getData(Intent intent) {
		
	}

	@Override
	protected void init() {
		
	}
	
	@Override
	public String onClick(View v) {
		if(v.getId() == R.id.tvCheck){
			String phone = this.getPhoneNumber();
			// Only the length is checked, so any 11 characters pass.
			if(phone.length() != 11){
				iphoneDialogBuilder builder = new iphoneDialogBuilder(RegisterActivity.this);
				builder.setTitle("提示");
				builder.setMessage("手机号码输入有误");
				builder.setNegativeButton("知道了",null);
				builder.create().show();
				return null;
			}
			// Disabled before the request so repeated taps cannot send more codes; it is
			// re-enabled on any failure or when the countdown ends.
			v.setEnabled(false);
			((TextView)v).setText("重发");
			simplesNetDone(v, this.netCheck);
		}else if(v.getId() == R.id.tvPost){
			String phone = this.getPhoneNumber();
			if(phone.length() != 11){
				iphoneDialogBuilder builder = new iphoneDialogBuilder(RegisterActivity.this);
				builder.setTitle("提示");
				builder.setMessage("手机号码输入有误");
				builder.setNegativeButton("知道了",null);
				builder.create().show();
				return null;
			}
			EditText ed = (EditText)findViewById(R.id.edPwd);
			// Length must be 6 to 20 inclusive, measured on the raw text.
			if(ed.getText().toString().length() < 6 || ed.getText().toString().length() > 20){
				iphoneDialogBuilder builder = new iphoneDialogBuilder(RegisterActivity.this);
				builder.setTitle("提示");
				builder.setMessage("请输入6-20位的密码");
				builder.setNegativeButton("知道了",null);
				builder.create().show();
				return null;
			}
			simplesNetDone(v, this.netRegister);
		}else if(v.getId() == R.id.llLogin){
			this.finish();
			// Closes this screen and returns "login" to whatever called onClick.
			return "login";
		}else if(v.getId() == R.id.llBack){
			finish();
		}
		return null;
	}
	
	/**
	 * Reads the field on every call, so each request uses the text present when its loading runs,
	 * not the text checked at the click.
	 */
	private String getPhoneNumber(){
		EditText ed = (EditText)this.findViewById(R.id.edPhone);
		return ed.getText().toString();
	}
	
	private NetRunnable netCheck = new NetRunnable() {
		private String state = null;
		private SimplesBaseNet.OnAnalyzeJSON json = new  SimplesBaseNet.OnAnalyzeJSON() {
			
			@Override
			public void analyze(String json) {
				try {
					JSONObject jo = new JSONObject(json);
					state = jo.getString("state");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		@Override
		public void loading(View v) {
			// Reset so an unparsable reply falls into the generic failure branch instead of
			// reusing an earlier code.
			state = null;
			NetConnect nc = NetConnect.getInstance();
			Map<String, String> map = new HashMap<>();
			map.put("phone", getPhoneNumber());
			nc.connect("get", "user/sendsms/", map, json);
		}
		@Override
		public String handling(View v) {
			// "000" starts the countdown and keeps the button disabled. "066" (number already
			// registered), "022" (two-minute wait) and any other value re-enable it at once.
			if("000".equals(state)){
				iphoneDialogBuilder builder = new iphoneDialogBuilder(RegisterActivity.this);
				builder.setTitle("提示");
				builder.setMessage("短信码已发送,请注意接收");
				builder.setNegativeButton("知道了",null);
				builder.create().show();
				pool.submit(runCount);
			}else if("066".equals(state)){
				iphoneDialogBuilder builder = new iphoneDialogBuilder(RegisterActivity.this);
				builder.setTitle("提示");
				builder.setMessage("该手机已被注册");
				builder.setNegativeButton("知道了",null);
				builder.create().show();
				findViewById(R.id.tvCheck).setEnabled(true);
			}else if("022".equals(state)){
				iphoneDialogBuilder builder = new iphoneDialogBuilder(RegisterActivity.this);
				builder.setTitle("提示");
				builder.setMessage("发送短信需间隔2分钟");
				builder.setNegativeButton("知道了",null);
				builder.create().show();
				findViewById(R.id.tvCheck).setEnabled(true);
			}else{
				iphoneDialogBuilder builder = new iphoneDialogBuilder(RegisterActivity.this);
				builder.setTitle("提示");
				builder.setMessage("短信码发送失败");
				builder.setNegativeButton("知道了",null);
				builder.create().show();
				findViewById(R.id.tvCheck).setEnabled(true);
			}
			return null;
		}
	};
	private NetRunnable netLogin = new NetRunnable() {
		private String ustate = null;
		private String username = null;
		private String uid = null;
		private String thumb = null;
		private String session_id = null;
		private SimplesBaseNet.OnAnalyzeJSON json = new  SimplesBaseNet.OnAnalyzeJSON() {
			
			@Override
			public void analyze(String json) {
				try {
					JSONObject jo = new JSONObject(json);
					ustate = jo.getString("ustate");
					username = jo.getString("username");
					uid = jo.getString("uid");
					thumb = jo.getString("thumb");
					session_id = jo.getString("session_id");
				} catch (JSONException e) {
					// A missing field voids the whole reply, even if ustate itself was read, so
					// partial data never counts as a login.
					ustate = null;
					e.printStackTrace();
				}
			}
		};
		
		@Override
		public void loading(View v) {
			NetConnect nc = NetConnect.getInstance();
			Map<String, String> map = new HashMap<>();
			map.put("username", getPhoneNumber());
			map.put("password", ((EditText)findViewById(R.id.edPwd)).getText().toString());
			map.put("remember", "1");
			nc.connect("post","user/signin/",map, json);
		}
		@Override
		public String handling(View v) {
			// Only a "000" reply saves the phone and password in private preferences and sets
			// CenterActivity.user; the success dialog and finish below run either way.
			if("000".equals(ustate)){
				MobclickAgent.onEvent(RegisterActivity.this, Constant.UMENG_ENTER);
				SharedPreferences sp = getSharedPreferences(Constant.SP, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit  = sp.edit();
				edit.putString(Constant.SP_USER, ((EditText)findViewById(R.id.edPhone)).getText().toString());
				edit.putString(Constant.SP_PASSWORD, ((EditText)findViewById(R.id.edPwd)).getText().toString());
				edit.commit();
				
				CenterActivity.user = new UserInfo();
				CenterActivity.user.setUid(uid);
				CenterActivity.user.setUsername(username);
				CenterActivity.user.setThumb(thumb);
				CenterActivity.user.setSession_id(session_id);
			}
			iphoneDialogBuilder builder = new iphoneDialogBuilder(RegisterActivity.this);
			builder.setTitle("提示");
			builder.setMessage("注册成功");
			builder.setNegativeButton("知道了",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.create().show();
			return null;
		}
	};
	private NetRunnable netRegister = new NetRunnable() {
		private String ustate = null;
		private SimplesBaseNet.OnAnalyzeJSON json = new  SimplesBaseNet.OnAnalyzeJSON() {
			
			@Override
			public void analyze(String json) {
				try {
					JSONObject jo = new JSONObject(json);
					ustate = jo.getString("ustate");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		@Override
		public void loading(View v) {
			NetConnect nc = NetConnect.getInstance();
			Map<String, String> map = new HashMap<>();
			// The phone is sent as username, phone and device_sn, and the password is sent twice,
			// as password and confirmpassword.
			String phone = getPhoneNumber();
			map.put("username", phone);
			map.put("email", "");
			map.put("phone", phone);
			map.put("code", ((EditText)findViewById(R.id.edCheck)).getText().toString());
			map.put("device_sn", phone);
			EditText ed = ((EditText)findViewById(R.id.edPwd));
			map.put("password", ed.getText().toString());
			map.put("confirmpassword", ed.getText().toString());
			map.put("utype", "1");
			nc.connect("post","user/reg/",map, json);
		}
		@Override
		public String handling(View v) {
			if("000".equals(ustate)){
				MobclickAgent.onEvent(RegisterActivity.this, Constant.UMENG_REGISTER);
				// On success the same view is handed to the sign-in task, so the user ends up
				// logged in without another tap.
				RegisterActivity.this.simplesNetDone(v, netLogin);
			}else{
				iphoneDialogBuilder builder = new iphoneDialogBuilder(RegisterActivity.this);
				builder.setTitle("提示");
				builder.setMessage("注册失败");
				builder.setNegativeButton("知道了",null);
				builder.create().show();
			}
			return null;
		}
	};
	
	private Runnable runCount = new Runnable() {
		@Override
		public void run() {
			// Counts from 60 down to 0 inclusive: 61 messages, one second apart, each carrying the
			// value in arg1.
			int count = 60;
			while(count >= 0){
				handler.obtainMessage(0, count, 0).sendToTarget();
				count--;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * Handler() binds to the looper of the thread that builds the activity, so handleMessage runs
	 * there and may update views for messages posted from the pool thread.
	 */
	private Handler handler = new Handler(){
		private TextView tv = null;
		@Override
		public void handleMessage(Message msg) {
			int count = msg.arg1;
			tv = (TextView)findViewById(R.id.tvCheck);
			// Positive counts show "重发(n)"; 0, the last message, restores the plain text and
			// enables the button.
			if(count > 0){
				tv.setText("重发("+count+")");
			}else{
				tv.setText("重发");
				tv.setEnabled(true);
			}
		}
	};
}
