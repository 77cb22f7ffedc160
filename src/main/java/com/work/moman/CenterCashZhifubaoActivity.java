/*
 * Lets the user withdraw money to a Zhifubao account. netLoading posts type "0" with the user's
 * uid and session to the account-info endpoint, and its parser stores max_money and the list of
 * saved accounts. On submit, onClick checks that the amount is filled in, that it is not over
 * max_money when that is known, and that the account is filled in. Each failed check shows a
 * dialog, and only when all pass is the post runnable handed to simplesNetDone. Its loading step
 * sends the withdrawal and its parser fills state, which handling maps to one of three dialogs.
 */
package com.work.moman;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import cn.fiker.lib.iphoneDialog.iphoneDialogBuilder;

import com.alibaba.fastjson.JSON;
import com.work.moman.bean.ZhifubaoInfo;
import com.work.moman.tools.NetConnect;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.net.SimplesBaseNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterCashZhifubaoActivity extends BaseActivity implements
		NetLoader, SimplesBaseOnClickListener.OnClickListener {

	/**
	 * Filled as a string by the account-info response and compared as a number on submit. While it
	 * is null (not loaded, or the load failed) the server alone checks the amount against the cap.
	 */
	private String max_money = null;
	/**
	 * Replaced as a whole by each account-info reply rather than appended to, and left as it was
	 * if that reply fails to parse.
	 */
	public List<ZhifubaoInfo> listZhifubao = new ArrayList<ZhifubaoInfo>();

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
		map.put("uid", CenterActivity.user.getUid());
		map.put("session_id", CenterActivity.user.getSession_id());
		map.put("type", "0");
		connect.connect("post", "fanli/get_account_info/", map, json);
	}

	@Override
	public String onClick(View v) {
		if (v.getId() == R.id.tvPost) {
			EditText ed = (EditText) findViewById(R.id.edPrice);
			// Checked before the numeric compare below, so that Double.valueOf never sees an empty
			// field.
			if (ed.getText().length() == 0) {
				iphoneDialogBuilder builder = new iphoneDialogBuilder(this);
				builder.setTitle("提示");
				builder.setMessage("请填写完整");
				builder.setNegativeButton("知道了", null);
				builder.create().show();
			} else if (max_money != null && Double.valueOf(ed.getText().toString()) > Double
					.valueOf(max_money)) {
				// This branch runs when max_money is known and the amount is larger when both are
				// read as doubles. For example, "150.5" against "100" lands here, while an amount
				// equal to the cap falls through to the account check.
				iphoneDialogBuilder builder = new iphoneDialogBuilder(this);
				builder.setTitle("提示");
				builder.setMessage("你的提现额度不能超过" + max_money);
				builder.setNegativeButton("知道了", null);
				builder.create().show();
			} else {
				// The account is checked only after the amount passes, so a single click shows one
				// dialog even when both fields are empty.
				EditText ed1 = (EditText) findViewById(R.id.edAccount);
				if (ed1.getText().length() == 0) {
					iphoneDialogBuilder builder = new iphoneDialogBuilder(this);
					builder.setTitle("提示");
					builder.setMessage("请填写完整");
					builder.setNegativeButton("知道了", null);
					builder.create().show();
				} else {
					simplesNetDone(v, post);
				}
			}
		} else if (v.getId() == R.id.ivSelect) {
			// The icon's y position in the window is passed as the popup's vertical offset, with
			// top and horizontal-centre gravity.
			View view = findViewById(R.id.ivSelect);
			int[] pos = new int[2];
			view.getLocationInWindow(pos);
			popPopupWindowInActivity("zhifubao", Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
					pos[1]);
		}
		return null;
	}

	private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String strJSON) {
			try {
				JSONObject json = new JSONObject(strJSON);
				// max_money is read before data, so a reply missing max_money throws before either
				// field changes.
				max_money = json.getString("max_money");
				listZhifubao = JSON.parseArray(json.getString("data"),
						ZhifubaoInfo.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private NetRunnable post = new NetRunnable() {

		private String state = null;
		private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

			@Override
			public void analyze(String strJSON) {
				try {
					JSONObject json = new JSONObject(strJSON);
					state = json.getString("state");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		@Override
		public void loading(View vOwner) {
			// Reset so that a code from an earlier withdrawal can't be reused when this request
			// gets no parsable answer.
			state = null;
			NetConnect connect = NetConnect.getInstance();
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", CenterActivity.user.getUid());
			map.put("card_num",
					((EditText) findViewById(R.id.edAccount)).getText()
							.toString());
			map.put("session_id", CenterActivity.user.getSession_id());
			// bank and ac_name are sent as null values, and type is "0", the same type used when
			// loading the account info.
			map.put("bank", null);
			map.put("ac_name", null);
			map.put("amount",
					((EditText) findViewById(R.id.edPrice)).getText()
							.toString());
			map.put("type", "0");
			connect.connect("post", "fanli/putRecords/", map, json);
		}

		@Override
		public String handling(View vOwner) {
			// "008" means the balance is too low and "000" means success. Any other code, or no
			// answer, shows the failure.
			if ("008".equals(state)) {
				iphoneDialogBuilder builder = new iphoneDialogBuilder(
						CenterCashZhifubaoActivity.this);
				builder.setTitle("提示");
				builder.setMessage("你的提现余额没有那么多");
				builder.setNegativeButton("知道了", null);
				builder.create().show();
			} else if ("000".equals(state)) {
				iphoneDialogBuilder builder = new iphoneDialogBuilder(
						CenterCashZhifubaoActivity.this);
				builder.setTitle("提示");
				builder.setMessage("支付宝提现成功~");
				builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						CenterCashZhifubaoActivity.this.finish();
					}
				});
				builder.create().show();
			} else {
				iphoneDialogBuilder builder = new iphoneDialogBuilder(
						CenterCashZhifubaoActivity.this);
				builder.setTitle("提示");
				builder.setMessage("支付宝提现失败");
				builder.setNegativeButton("知道了", null);
				builder.create().show();
			}
			
			return null;
		}
	};
}
