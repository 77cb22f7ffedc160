/*
 * Runs the user centre: shows the logged-in user and a badge with the count of new consultations,
 * and routes taps to other screens. The static user is the login state other screens read, as the
 * cash screen does for its uid and session; null means logged out. The badge is set in bind and
 * again on each NEW_CONSULT broadcast, both reading NewService.num. Logout goes through the logout
 * runnable, whose reply decides whether the user is cleared.
 */
package com.work.moman;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fiker.lib.iphoneDialog.iphoneDialogBuilder;

import com.work.moman.bean.UserInfo;
import com.work.moman.service.NewService;
import com.work.moman.tools.NetConnect;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.inter.ViewBinder;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.net.SimplesBaseNet;
import com.lanterel.simples.special.SimplesUrlImageReader;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterActivity extends BaseActivity implements
		SimplesBaseOnClickListener.OnClickListener, ViewBinder {

	/**
	 * Static, so setting it to null here is seen by every screen that reads CenterActivity.user.
	 */
	public static UserInfo user = null;

	@Override
	protected void getData(Intent intent) {

	}

	@Override
	protected void init() {
		// Registered here and removed in onDestroy. The two must stay paired, since unregistering
		// a receiver that was never registered throws.
		registerReceiver(newConsult, new IntentFilter(Constant.NEW_CONSULT));
	}

	private BroadcastReceiver newConsult = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Zero hides both the icon and the count, unlike bind, which only ever shows them.
			if (NewService.num != 0) {
				findViewById(R.id.ivNew).setVisibility(View.VISIBLE);
				TextView tv = (TextView) findViewById(R.id.tvNum);
				tv.setText("" + NewService.num);
				tv.setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.ivNew).setVisibility(View.GONE);
				TextView tv = (TextView) findViewById(R.id.tvNum);
				tv.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public String onClick(View v) {
		if (v.getId() == R.id.tvLogin) {
			return "login";
		} else if (v.getId() == R.id.ivDetail) {
			return "detail";
		} else if (v.getId() == R.id.llOrder) {
			// When not logged in, checkLogin has already shown its dialog and control falls to the
			// final return null, so no result is returned.
			if (checkLogin()) {
				return "order";
			}
		} else if (v.getId() == R.id.llTopic) {
			if (checkLogin()) {
				return "topic";
			}
		} else if (v.getId() == R.id.llFocus) {
			if (checkLogin()) {
				return "focus";
			}
		} else if (v.getId() == R.id.llConsult) {
			if (checkLogin()) {
				return "consult";
			}
		} else if (v.getId() == R.id.llHome) {
			finish();
		} else if (v.getId() == R.id.llLetter) {
			if (checkLogin()) {
				return "letter";
			}
		} else if (v.getId() == R.id.llCash) {
			if (checkLogin()) {
				return "cash";
			}
		} else if (v.getId() == R.id.llLogout) {
			if (checkLogin()) {
				// Only a logged-in user can start logout; the clicked view is passed with the
				// runnable to simplesNetDone.
				simplesNetDone(v, logout);
			}
		} else if (v.getId() == R.id.tvRegister) {
			return "register";
		} else if (v.getId() == R.id.llHome) {
			finish();
		} else if (v.getId() == R.id.llJigou) {
			finish();
			return "institution";
		} else if (v.getId() == R.id.llZhuanjia) {
			finish();
			return "doctor";
		}
		return null;
	}

	private boolean checkLogin() {
		// Reports the missing login in a dialog with a single dismiss button and returns false.
		if (user == null) {
			iphoneDialogBuilder builder = new iphoneDialogBuilder(this);
			builder.setTitle("提示");
			builder.setMessage("您尚未登录，请登录个先~");
			builder.setNegativeButton("知道了", null);
			builder.create().show();
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(newConsult);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// Fills the profile on every start, so a login made elsewhere appears on return; with no
		// user the views are left as they are.
		if (user != null) {
			findViewById(R.id.llHint).setVisibility(View.GONE);
			findViewById(R.id.llInfo).setVisibility(View.VISIBLE);
			TextView tv = (TextView) findViewById(R.id.tvName);
			tv.setText(user.getUsername());
			ImageView iv = (ImageView) findViewById(R.id.ivThumb);
			SimplesUrlImageReader reader = new SimplesUrlImageReader(this, iv);
			reader.loadUrl(null, user.getThumb());
		}
		super.onStart();
	}

	@Override
	public void bind() {
		if (NewService.num != 0) {
			findViewById(R.id.ivNew).setVisibility(View.VISIBLE);
			TextView tv = (TextView) findViewById(R.id.tvNum);
			tv.setVisibility(View.VISIBLE);
			tv.setText("" + NewService.num);
		}
	}

	private NetRunnable logout = new NetRunnable() {

		private String sessionClear = null;

		private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

			@Override
			public void analyze(String result) {
				try {
					JSONObject object = new JSONObject(result);
					sessionClear = object.getString("sessionClear");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		@Override
		public void loading(View vOwner) {
			NetConnect connect = NetConnect.getInstance();
			connect.connect("post", "user/logout/", null, json);
		}

		@Override
		public String handling(View vOwner) {
			// The literal is compared first, so a missing or unparsed sessionClear counts as a
			// failure.
			if ("000".equals(sessionClear)) {
				findViewById(R.id.llHint).setVisibility(View.VISIBLE);
				findViewById(R.id.llInfo).setVisibility(View.GONE);
				user = null;
				Toast.makeText(CenterActivity.this, "注销成功", Toast.LENGTH_LONG)
						.show();
				// Resets the count before broadcasting, so the receiver above sees zero and hides
				// the badge.
				NewService.num = 0;
				sendBroadcast(new Intent(Constant.NEW_CONSULT));
			} else {
				Toast.makeText(CenterActivity.this, "注销失败", Toast.LENGTH_LONG)
						.show();
			}
			return null;
		}
	};
}
