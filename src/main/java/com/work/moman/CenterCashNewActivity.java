/*
 * Collects a consumption record from four text fields, optionally with a cached picture, and
 * uploads it as a multipart request. The server's result code decides which dialog appears.
 * Clicking the picture opens the "pic" popup at the bottom, and clicking the post button hands the
 * post runnable to simplesNetDone. The runnable's loading step builds and sends the request, and
 * its parser stores the reply's state. Handling then reads that state, so the two steps share that
 * field.
 */
package com.work.moman;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import cn.fiker.lib.iphoneDialog.iphoneDialogBuilder;

import com.work.moman.tools.NetConnect;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.net.SimplesBaseNet;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterCashNewActivity extends BaseActivity implements SimplesBaseOnClickListener.OnClickListener {

	/**
	 * Checked only for null when posting: the file at Constant.PIC_CACHE_1 under external storage
	 * is what gets sent, not this bitmap.
	 */
	public Bitmap bmpUpload = null;

	@Override
	protected void init() {

	}

	@Override
	protected void getData(Intent intent) {

	}

	@Override
	public String onClick(View v) {
		if (v.getId() == R.id.ivPic) {
			popPopupWindowInActivity("pic", Gravity.BOTTOM, 0, 0);
		} else if (v.getId() == R.id.tvPost) {
			simplesNetDone(v, post);
		}
		return null;
	}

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
			// Cleared first so that a success code left from an earlier post can't make a failed
			// or unanswered request look successful.
			state = null;
			NetConnect connect = NetConnect.getInstance();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("uid", CenterActivity.user.getUid());
			map.put("session_id", CenterActivity.user.getSession_id());
			map.put("user_name",
					((EditText) findViewById(R.id.edName)).getText().toString());
			map.put("mobile",
					((EditText) findViewById(R.id.edTel)).getText().toString());
			map.put("consum_time",
					((EditText) findViewById(R.id.edDate)).getText().toString());
			map.put("amount",
					((EditText) findViewById(R.id.edCash)).getText().toString());
			map.put("remark", null);
			// Without a picture the image key is left out of the map entirely rather than sent
			// empty.
			if (bmpUpload != null) {
				map.put("image", new File(
						Environment.getExternalStorageDirectory()
								+ Constant.PIC_CACHE_1));
			}
			connect.upload("fanli/upload_process/", map, json);
		}

		@Override
		public String handling(View vOwner) {
			// Only "000" counts as success. A null state (a parse error or no reply) and any other
			// code show the failure dialog, which does not finish the screen, so the user can try
			// again.
			if ("000".equals(state)) {
				iphoneDialogBuilder builder = new iphoneDialogBuilder(
						CenterCashNewActivity.this);
				builder.setTitle("提示");
				builder.setMessage("消费添加成功，请耐心等待审核~");
				builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						CenterCashNewActivity.this.finish();
					}
				});
				builder.create().show();
			} else {
				iphoneDialogBuilder builder = new iphoneDialogBuilder(
						CenterCashNewActivity.this);
				builder.setTitle("提示");
				builder.setMessage("消费添加失败");
				builder.setNegativeButton("知道了", null);
				builder.create().show();
			}
			return null;
		}
	};
}
