/*
 * Shows one doctor's profile, loaded by the "uid" extra, and lets the user follow or unfollow the
 * doctor, call a hotline, and submit a booking form. netLoading sends two GET requests whose
 * callbacks fill detail, listStar and follow, and netBind then reads those fields to hide empty
 * sections and set the follow icon. The follow, unfollow and booking requests each run through a
 * NetRunnable that clears its own state, posts, and then reacts to the parsed state code. A
 * background loop started in init watches the scroll position and posts messages to handler, which
 * shows or hides the second copy of the action bar.
 */
package com.work.moman;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fiker.lib.iphoneDialog.iphoneDialogBuilder;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.work.moman.bean.DoctorDetailInfo;
import com.work.moman.tools.MyTools;
import com.work.moman.tools.NetConnect;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.inter.NetViewBinder;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.net.SimplesBaseNet;
import com.lanterel.simples.special.SimplesTelGetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorDetailActivity extends BaseActivity implements
		NetLoader, NetViewBinder, SimplesBaseOnClickListener.OnClickListener {
	/**************************** 全局变量 *****************************/
	// 全局固定
	private String uid = null;
	/**
	 * Stays null until jsonInfo parses a response; netBind, the booking request and the album
	 * click all read it.
	 */
	private DoctorDetailInfo detail = null;
	private String department = null;
	/**
	 * Always holds five drawable ids after a grade of 0 to 59 is parsed, one per star, filled left
	 * to right.
	 */
	private List<Integer> listStar = new ArrayList<Integer>();
	/**
	 * Chooses whether a tap on the follow button sends the add or the cancel request; it is set
	 * from follow in netBind and flipped only when the server answers "000".
	 */
	private boolean bFollowed = false;
	// 预约
	private String order = null;
	/**
	 * Public so other code can fill them; both are sent with the booking as they are, which may be
	 * null.
	 */
	public String yuyueDate = null;
	public String extraDay = null;

	@Override
	protected void getData(Intent intent) {
		// A non-null "order" extra only makes netBind move focus to the booking form.
		uid = intent.getStringExtra("uid");
		order = intent.getStringExtra("order");
	}

	@Override
	protected void init() {
		MobclickAgent.onEvent(this, Constant.UMENG_DOCTOR_DETAIL);
		// runShow holds one pool thread until the activity finishes.
		pool.submit(runShow);
	}

	@Override
	public void beforeLoading() {
	}

	/**
	 * Both requests use the same uid: one fetches the profile into jsonInfo, the other fetches the
	 * follow state into jsonFocus.
	 */
	@Override
	public void netLoading() {
		NetConnect connect = NetConnect.getInstance();
		// 获取医师详情
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		connect.connect("get", "doctor/uinfo/", map, jsonInfo);
		// 查找患者是否关注某医生
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("followuser", uid);
		connect.connect("get", "sns/getstate/", map1, jsonFocus);
	}

	@Override
	public void netBind() {
		// Without the detail from jsonInfo there is nothing to show, so the screen closes.
		if (detail == null) {
			finish();
			return;
		}
		// Any value other than "1", null included, hides the badge.
		if (!"1".equals(detail.getSuggested())) {
			findViewById(R.id.ivSuggest).setVisibility(View.GONE);
		}
		if (!"1".equals(detail.getVerify())) {
			findViewById(R.id.ivVerify).setVisibility(View.GONE);
		}

		// Slots are hidden from the end so the album row shows one slot per picture. With two
		// pictures, v4 and v3 are hidden and v1 and v2 stay. With none, the whole album block
		// goes, and with four or more nothing changes.
		List<?> list = detail.getAblum();
		if (list.size() == 3) {
			findViewById(R.id.v4).setVisibility(View.INVISIBLE);
		} else if (list.size() == 2) {
			findViewById(R.id.v4).setVisibility(View.INVISIBLE);
			findViewById(R.id.v3).setVisibility(View.INVISIBLE);
		} else if (list.size() == 1) {
			findViewById(R.id.v4).setVisibility(View.INVISIBLE);
			findViewById(R.id.v3).setVisibility(View.INVISIBLE);
			findViewById(R.id.v2).setVisibility(View.INVISIBLE);
		}else if (list.size() == 0) {
			findViewById(R.id.vAblum).setVisibility(View.GONE);
		}
		// The consult and review blocks are removed when their lists are empty.
		if (detail.getQustions().size() == 0) {
			findViewById(R.id.vConsult).setVisibility(View.GONE);
		}
		if (detail.getReviews().size() == 0) {
			findViewById(R.id.vReview).setVisibility(View.GONE);
		}
		// follow is "1" only when jsonFocus parsed that value; a failed or missing reply leaves it
		// null, so the icon stays in the unfollowed state.
		if ("1".equals(follow)) {
			((ImageView) findViewById(R.id.ivFocus))
					.setImageResource(R.drawable.icon20_1);
			bFollowed = true;
		}
		// Making the booking view focusable in touch mode lets requestFocus succeed, so the scroll
		// view brings the form into view.
		if (order != null) {
			View v = findViewById(R.id.vOrder);
			v.setFocusable(true);
			v.setFocusableInTouchMode(true);
			v.requestFocus();
		}
	}

	/**
	 * Returns a direction key ("introduce", "skill", "consult" or "ablum") for the caller, or null
	 * when the click is handled here, as with back, call, scroll, follow, time and post.
	 */
	@Override
	public String onClick(View v) {
		String direction = null;// 当前Activity的跳转方向

		if (v.getId() == R.id.llBack) {
			finish();
		}/***介绍**/
		else if (v.getId() == R.id.llIntroduce) {
			direction = "introduce";
		}/***技能**/
		else if (v.getId() == R.id.llSkill) {
			direction = "skill";
		}/***打电话**/
		else if (v.getId() == R.id.llTel||v.getId() == R.id.llTel1) {

			// The call is placed only from the negative button; the positive button just closes
			// the dialog.
			iphoneDialogBuilder build = new iphoneDialogBuilder(this);
			build.setTitle("免费拨打美丽热线");
			build.setMessage("4000000000");
			build.setPositiveButton("取消", null);
			build.setNegativeButton("呼叫", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					new SimplesTelGetter(DoctorDetailActivity.this)
							.open("4000000000");
				}
			});
			build.create().show();

		}/***Online**/
		else if (v.getId() == R.id.llOnline||v.getId() == R.id.llOnline1) {
			((ScrollView) findViewById(R.id.sv)).fullScroll(ScrollView.FOCUS_DOWN);
		}/***+follow**/
		else if (v.getId() == R.id.llFocus) {
			// The label on the follow button stays the same, and bFollowed alone decides which
			// request is sent.
			if (bFollowed)
				simplesNetDone(v, netCancelFollow);
			else
				simplesNetDone(v, netAddFollow);
		}/***问诊**/
		else if (v.getId() == R.id.llConsult||v.getId() == R.id.llConsult1) {
			direction = "consult";
		}
		/***＋碎片化预约**/
		else if (v.getId() == R.id.tvTime) {
			// The offset of getStatusHeight() keeps the popup below the status bar.
			this.popPopupWindowInActivity("time", Gravity.TOP, 0,
					getStatusHeight());
		}/***提交预约**/
		else if (v.getId() == R.id.tvPost) {
			simplesNetDone(v, netOrder);
		}/***相册**/
		else if (v.getId() == R.id.llAblum) {
			// Filled before the direction is returned so the album screen gets the converted
			// picture list.
			intent_ablum = MyTools.changeList(detail.getAblum());
			direction = "ablum";
		}
		return direction;
	}
	/**
	 * Keeps the copy of the action group, llGroup1, shown only while the in-page group llGroup
	 * sits lower on screen than it. loc and loc1 are reused buffers for window coordinates, and y
	 * is the last scroll offset seen.
	 */
	private Runnable runShow = new Runnable() {
		private int[] loc = new int[2];
		private int[] loc1 = new int[2];
		private int y = 0;

		@Override
		public void run() {
			View vGroup = findViewById(R.id.llGroup);
			View vGroup1 = findViewById(R.id.llGroup1);
			ScrollView sc = (ScrollView) findViewById(R.id.sv);
			y = sc.getScrollY();

			// Ends once the activity finishes. When the scroll position is unchanged it checks
			// again every 10 ms.
			while (!isFinishing()) {
				// Keeps re-reading the layout while the user scrolls. Each pass waits 10 ms and
				// then compares positions, so the bar follows a fling until the offset stops
				// changing.
				while (y != sc.getScrollY()) {
					y = sc.getScrollY();
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					vGroup.getLocationInWindow(loc);
					vGroup1.getLocationInWindow(loc1);
					// For example, if llGroup is at window y 900 and llGroup1 at 120, message 2
					// hides the copy. Once the page is scrolled so llGroup is above 120, message 1
					// shows it. The visibility checks stop the same message from being sent on
					// every pass.
					if (loc[1] > loc1[1]) {
						if (vGroup1.getVisibility() == View.VISIBLE) {
							handler.obtainMessage(2).sendToTarget();
						}
					} else {
						if (vGroup1.getVisibility() == View.GONE) {
							handler.obtainMessage(1).sendToTarget();
						}
					}
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Created with the activity, so the visibility changes asked for by runShow are applied on the
	 * main thread, where views may be changed. Message 1 shows llGroup1 and message 2 hides it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				findViewById(R.id.llGroup1).setVisibility(View.VISIBLE);
			} else if (msg.what == 2) {
				findViewById(R.id.llGroup1).setVisibility(View.GONE);
			}
		}
	};
	/**************************** 关注 *****************************/
	private String follow = null;
	/**
	 * Stores the raw "follow" string, which netBind compares with "1".
	 */
	private SimplesBaseNet.OnAnalyzeJSON jsonFocus = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String data) {
			try {
				JSONObject json = new JSONObject(data);
				follow = json.getString("follow");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**************************** 详情 *****************************/
	private SimplesBaseNet.OnAnalyzeJSON jsonInfo = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String data) {
			try {
				JSONObject json = new JSONObject(data);
				// 具体的详情项
				detail = JSON.parseObject(json.getString("data"),
						DoctorDetailInfo.class);
				// 科室
				department = "擅长：" + detail.getDepartment();
				// 评价星
				listStar.clear();
				// Integer division picks the band. A grade of 37 gives 3, shown as three star2
				// icons and two star1 icons. A grade of 45 gives 4, shown as four star3 icons and
				// one star1. A grade of 60 or more matches no case, and the list stays empty.
				switch (Integer.valueOf(detail.getGrade()) / 10) {
				case 0:
					listStar.add(R.drawable.star1);
					listStar.add(R.drawable.star1);
					listStar.add(R.drawable.star1);
					listStar.add(R.drawable.star1);
					listStar.add(R.drawable.star1);
					break;
				case 1:
					listStar.add(R.drawable.star2);
					listStar.add(R.drawable.star1);
					listStar.add(R.drawable.star1);
					listStar.add(R.drawable.star1);
					listStar.add(R.drawable.star1);
					break;
				case 2:
					listStar.add(R.drawable.star2);
					listStar.add(R.drawable.star2);
					listStar.add(R.drawable.star1);
					listStar.add(R.drawable.star1);
					listStar.add(R.drawable.star1);
					break;
				case 3:
					listStar.add(R.drawable.star2);
					listStar.add(R.drawable.star2);
					listStar.add(R.drawable.star2);
					listStar.add(R.drawable.star1);
					listStar.add(R.drawable.star1);
					break;
				case 4:
					listStar.add(R.drawable.star3);
					listStar.add(R.drawable.star3);
					listStar.add(R.drawable.star3);
					listStar.add(R.drawable.star3);
					listStar.add(R.drawable.star1);
					break;
				case 5:
					listStar.add(R.drawable.star3);
					listStar.add(R.drawable.star3);
					listStar.add(R.drawable.star3);
					listStar.add(R.drawable.star3);
					listStar.add(R.drawable.star3);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**************************** 相册 *****************************/
	private String intent_ablum = null;
	/**************************** 预约 *****************************/
	private NetRunnable netOrder = new NetRunnable() {
		// Kept per request type and cleared before each request, so a response without "state"
		// reads as a failure.
		private String state = null;
		// Parses only the top-level "state" field of the booking reply.
		private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

			@Override
			public void analyze(String data) {
				try {
					JSONObject json = new JSONObject(data);
					state = json.getString("state");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		@Override
		public void loading(View vOwner) {
			state = null;
			NetConnect connect = NetConnect.getInstance();
			Map<String, String> map = new HashMap<String, String>();
			// Needs detail to be loaded; the form fields are read from the views at send time, so
			// empty inputs are sent as empty strings.
			map.put("yishi", detail.getId());
			map.put("phone",
					((TextView) findViewById(R.id.edPhone)).getText().toString());
			map.put("name", ((TextView) findViewById(R.id.edName)).getText()
					.toString());
			map.put("age", ((TextView) findViewById(R.id.edAge)).getText()
					.toString());
			map.put("yuyueDate", yuyueDate);
			map.put("extraDay", extraDay);
			map.put("remark", ((TextView) findViewById(R.id.edRemark))
					.getText().toString());

			connect.connect("post", "customer/yuyue/", map, json);
		}

		@Override
		public String handling(View vOwner) {
			// Only "000" counts as success; any other code, null included, shows the failure
			// dialog.
			if ("000".equals(state)) {
				iphoneDialogBuilder build = new iphoneDialogBuilder(DoctorDetailActivity.this);
				build.setTitle("提示");
				build.setMessage("预约提交成功，请耐心等待审核~");
				build.setNegativeButton("知道了", null);
				build.create().show();
			}else{
				iphoneDialogBuilder build = new iphoneDialogBuilder(DoctorDetailActivity.this);
				build.setTitle("提示");
				build.setMessage("预约提交失败");
				build.setNegativeButton("知道了", null);
				build.create().show();
			}
			return null;
		}
	};
	/**************************** 加关注 *****************************/
	private NetRunnable netAddFollow = new NetRunnable() {
		// Cleared in loading, so a reply without "state" changes nothing.
		private String state = null;
		private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

			@Override
			public void analyze(String data) {
				try {
					JSONObject json = new JSONObject(data);
					state = json.getString("state");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		@Override
		public void loading(View vOwner) {
			state = null;
			NetConnect connect = NetConnect.getInstance();
			Map<String, String> map = new HashMap<String, String>();
			// Follows the doctor whose profile is shown.
			map.put("followuser", uid);
			connect.connect("post", "sns/add/", map, json);
		}

		@Override
		public String handling(View vOwner) {
			// "001" asks the user to log in. "000" marks the doctor as followed and swaps the
			// icon, and any other value leaves the button unchanged.
			if ("001".equals(state)) {
                iphoneDialogBuilder build = new iphoneDialogBuilder(DoctorDetailActivity.this);
                build.setTitle("提示");
                build.setMessage("请登录后再加关注 ~");
                build.setNegativeButton("知道了", null);
                build.create().show();
			}else if("000".equals(state)){
				bFollowed=true;
				((ImageView) findViewById(R.id.ivFocus))
						.setImageResource(R.drawable.icon20_1);
			}
			return null;
		}
	};
	/**************************** 取消关注 *****************************/
	private NetRunnable netCancelFollow = new NetRunnable() {
		private String state = null;
		private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

			@Override
			public void analyze(String data) {
				try {
					JSONObject json = new JSONObject(data);
					state = json.getString("state");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		@Override
		public void loading(View vOwner) {
			state = null;
			NetConnect connect = NetConnect.getInstance();
			Map<String, String> map = new HashMap<String, String>();
			map.put("followuser", uid);
			// Sends the same followuser parameter as the add request, but to the unfollow
			// endpoint.
			connect.connect("post", "sns/plus/", map, json);
		}

		@Override
		public String handling(View vOwner) {
			// It shows the same login prompt as the add request; on "000" it clears bFollowed and
			// restores the unfollowed icon.
			if ("001".equals(state)) {
                iphoneDialogBuilder build = new iphoneDialogBuilder(DoctorDetailActivity.this);
                build.setTitle("提示");
                build.setMessage("请登录后再加关注 ~");
                build.setNegativeButton("知道了", null);
                build.create().show();
			}else if("000".equals(state)){
				bFollowed=false;
				((ImageView) findViewById(R.id.ivFocus))
						.setImageResource(R.drawable.icon20);
			}
			return null;
		}
	};
}
