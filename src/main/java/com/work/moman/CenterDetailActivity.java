/*
 * Loads a user's profile by the uid from the starting intent and lets it be edited and saved. The
 * get-info parser turns the reply into info and derives the age and sex labels from it. While info
 * is null, onClick refuses every action except back. Otherwise it opens the age, sex, address or
 * picture popup, or starts netPost. netPost uploads the name and email from the screen, birthday,
 * city and sex from info, and the cached picture when bmpUpload is set. On success it clears the
 * caches for the old thumbnail and updates the shared user's name.
 */
package com.work.moman;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fiker.lib.iphoneDialog.iphoneDialogBuilder;

import com.alibaba.fastjson.JSON;
import com.work.moman.bean.CenterDetailInfo;
import com.work.moman.tools.MyTools;
import com.work.moman.tools.NetConnect;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.net.SimplesBaseNet;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterDetailActivity extends BaseActivity implements NetLoader,
		SimplesBaseOnClickListener.OnClickListener {

	private String uid = null;
	public CenterDetailInfo info = null;
	/**
	 * Filled only by the info parser. They stay null when the birthday is "0" or the sex code is
	 * neither "1" nor "2".
	 */
	private String sex = null;
	private String age = null;
	public Bitmap bmpUpload = null;
	
	@Override
	protected void init() {

	}

	@Override
	protected void getData(Intent intent) {
		uid = intent.getStringExtra("uid");
	}

	@Override
	public void beforeLoading() {

	}

	@Override
	public void netLoading() {
		NetConnect connect = NetConnect.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		connect.connect("get", "user/getinfo/", map, jsonInfo);
	}

	private SimplesBaseNet.OnAnalyzeJSON jsonInfo = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String strJSON) {
			try {
				JSONObject json = new JSONObject(strJSON);
				String datas = json.getString("data");
				info = JSON.parseObject(datas, CenterDetailInfo.class);

				// A birthday of "0" is treated as unset, so no age is computed and age stays null.
				if (!info.getBirthday().equals("0")) {
					age = new MyTools().getAge(info.getBirthday()) + "";
				}

				// "2" maps to 男 and "1" to 女; any other code leaves sex null.
				if ("2".equals(info.getSex())) {
					sex = "男";
				} else if ("1".equals(info.getSex())) {
					sex = "女";
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public String onClick(View v) {
		if (v.getId() == R.id.llBack) {
			CenterDetailActivity.this.finish();
		} else if (info == null) {
			// The profile did not load, so nothing on it can be set or saved.
			iphoneDialogBuilder builder = new iphoneDialogBuilder(this);
			builder.setTitle("提示");
			builder.setMessage("设置失败");
			builder.setNegativeButton("知道了", null);
			builder.create().show();
		} else if (v.getId() == R.id.tvAge) {
			// The age, sex and address popups use top gravity and are offset down by the status
			// bar height.
			popPopupWindowInActivity("age", Gravity.TOP, 0, getStatusHeight());
		} else if (v.getId() == R.id.tvSex) {
			popPopupWindowInActivity("sex", Gravity.TOP, 0, getStatusHeight());
		} else if (v.getId() == R.id.tvAddress) {
			popPopupWindowInActivity("address", Gravity.TOP, 0,
					getStatusHeight());
		} else if (v.getId() == R.id.ivThumb) {
			popPopupWindowInActivity("pic", Gravity.BOTTOM, 0, 0);
		} else if (v.getId() == R.id.tvPost) {
			simplesNetDone(v, netPost);
		}
		return null;
	}

	private NetRunnable netPost = new NetRunnable() {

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
			// Cleared before sending so that only this request's reply can produce "000".
			state = null;
			NetConnect connect = NetConnect.getInstance();
			Map<String, Object> map = new HashMap<String, Object>();
			if (bmpUpload != null) {
				map.put("attachPic", new File(
						Environment.getExternalStorageDirectory()
								+ Constant.PIC_CACHE_1));
			}
			map.put("username",
					((TextView) findViewById(R.id.tvName)).getText().toString());
			map.put("email",
					((TextView) findViewById(R.id.tvEmail)).getText().toString());
			// Birthday, city and sex are read from info rather than from views, so an edit to them
			// reaches the server only if it has been written into info.
			map.put("birthday", info.getBirthday());
			map.put("city", info.getCity());
			map.put("sex", info.getSex());

			connect.upload("user/updateuinfo/", map, json);
		}

		@Override
		public String handling(View vOwner) {
			if ("000".equals(state)) {
				// After a successful save, both the cached bitmap and the cached file stored under
				// info's thumb are removed, since the upload may have replaced that picture.
				getManager().delBitmapBuffer(info.getThumb());
				getManager().delFileBuffer(info.getThumb());
				EditText ed = (EditText) findViewById(R.id.tvName);
				CenterActivity.user.setUsername(ed.getText().toString());

				iphoneDialogBuilder builder = new iphoneDialogBuilder(
						CenterDetailActivity.this);
				builder.setTitle("提示");
				builder.setMessage("设置成功~");
				builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						CenterDetailActivity.this.finish();
					}
				});
				builder.create().show();
			} else {
				iphoneDialogBuilder builder = new iphoneDialogBuilder(
						CenterDetailActivity.this);
				builder.setTitle("提示");
				builder.setMessage("设置失败");
				builder.setNegativeButton("知道了", null);
				builder.create().show();
			}
			return null;
		}
	};
}
