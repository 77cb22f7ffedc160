/*
 * Runs the home screen: on start it restores cached categories, requests the top banner and the
 * first page of the topic flow for the selected tab, queues sign-in, version and category
 * requests, trims the image cache and binds a service. Tab clicks call selTag, which clears
 * listFlow and resets page, then flowreset fetches page 1 for the new tag; pull-up refresh keeps
 * fetching later pages through the same jsonFlow parser. Parsed results land in the shared lists
 * listTop, listFlow and the static listSort. A newer server version posts to handler, which offers
 * a download whose listener shows a percentage. Location results update the stored city, asking
 * first when it changes.
 */
package com.work.moman;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fiker.lib.iphoneDialog.iphoneDialogBuilder;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.work.moman.bean.BeautyComBannerInfo;
import com.work.moman.bean.FlowInfo;
import com.work.moman.bean.SortInfo;
import com.work.moman.bean.UserInfo;
import com.work.moman.db.ListSQLite;
import com.work.moman.db.MySQLite;
import com.work.moman.service.NewService;
import com.work.moman.tools.NetConnect;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.inter.NetViewBinder;
import com.lanterel.simples.inter.ViewBinder;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnDownRefreshListener;
import com.lanterel.simples.listener.SimplesBaseOnItemClickListener;
import com.lanterel.simples.net.SimplesBaseNet;
import com.lanterel.simples.special.SimplesAddressGetter;
import com.lanterel.simples.special.SimplesUpdateSoft;
import com.lanterel.simples.widget.WaterFall;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the loader and listener interfaces itself, so one object answers clicks, item clicks,
 * pull-to-refresh and address results, all sharing the fields below.
 */
public class MainActivity extends BaseActivity implements NetLoader, SimplesBaseOnClickListener.OnClickListener,
		ViewBinder, NetViewBinder, SimplesBaseOnDownRefreshListener.OnDownRefreshListener,
		SimplesAddressGetter.OnAddressGetListener, SimplesBaseOnItemClickListener.OnItemClickListener {

	// 关于列表数据
	public static List<SortInfo> listSort = new ArrayList<SortInfo>();
	// 顶部数据
	private List<BeautyComBannerInfo> listTop = new ArrayList<BeautyComBannerInfo>();
	// 流数据
	private List<FlowInfo> listFlow = new ArrayList<FlowInfo>();

	// 当前tag
	private String sel_tag = null;

	// 当前TAG
	public int index = 0;

	// 加载页数
	private int page = 1;

	// 定义组件
	private TextView[] tv = new TextView[14];
	/**
	 * Seven tabs with two TextView/ImageView pairs each: tab n owns slots 2n and 2n+1, filled in
	 * init from the plain ids and from the ids ending in 1.
	 */
	private ImageView[] iv = new ImageView[14];

	// 定义缓存删除任务
	private Runnable runDelete = new Runnable() {

		@Override
		public void run() {
			// Submitted to the pool from init; sums the sizes of the files directly inside the
			// external cache folder and deletes them all once the total reaches 10485760 bytes (10
			// × 1024 × 1024).
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/cache");
			long len = 0;
			File[] files = file.listFiles();
			// null while the cache folder does not exist yet
			if (files == null)
				return;
			for (File f : files) {
				len += f.length();
			}

			// Example: files of 4, 4 and 3 MB total 11 MB, so all three are deleted; a 9 MB total
			// leaves everything in place.
			if (len >= 10485760) {
				for (File f : files) {
					f.delete();
				}
			}
		}
	};

	// 定义是否加载中
	private boolean bLoading = true;

	// 定义加载结束行为
	private NetRunnable loadingend = new NetRunnable() {

		@Override
		public void loading(View vOwner) {
			try {
				// Blocks the calling thread for 3000 ms; an interrupt ends the wait early and is
				// only printed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		@Override
		public String handling(View vOwner) {
			final View view = findViewById(R.id.llLoading);
			// Fades the loading overlay from full to zero opacity over 1000 ms; the view is set to
			// GONE when the animation ends, since without that it would snap back to full opacity.
			AlphaAnimation anim = new AlphaAnimation(1, 0);
			anim.setDuration(1000);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.GONE);
					// isLoading and showLoading belong to the base class; the indicator is shown
					// only if loading is still under way when the overlay disappears.
					if (isLoading()) {
						showLoading();
					}
				}
			});

			view.startAnimation(anim);

			return null;
		}
	};

	// 定义新消息通知
	private BroadcastReceiver newConsult = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// NewService.num is read as a shared static count: any nonzero value shows the ivNew
			// badge and zero hides it.
			if (NewService.num != 0) {
				findViewById(R.id.ivNew).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.ivNew).setVisibility(View.GONE);
			}
		}
	};

	// 定义SQL缓存
	private ListSQLite sql = null;
	// 定义service连接
	private ServiceConnection conn = new ServiceConnection() {

		// Both callbacks are empty; binding with BIND_AUTO_CREATE in netLoading creates the
		// service, and the binder passed here is never used.
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

		}
	};

	// 定义更新任务
	private Runnable runUpdate = new Runnable() {

		@Override
		public void run() {
			// 实例化连接
			NetConnect connect = NetConnect.getInstance();
			// 获取用户信息
			SharedPreferences sp = getSharedPreferences(Constant.SP,
					Context.MODE_PRIVATE);
			// Stored credentials are sent again on every start; if either is missing the sign-in
			// request is skipped, but the info and items requests below still go out.
			String user = sp.getString(Constant.SP_USER, null);
			String password = sp.getString(Constant.SP_PASSWORD, null);
			// 用户信息不为空
			if ((user != null) && (password != null)) {
				// 设置参数
				Map<String, String> map = new HashMap<String, String>();
				map.put("username", user);
				map.put("password", password);
				map.put("remember", "1");
				connect.connect("post", "user/signin/", map, jsonLogin);
			}

			// 设置参数
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", "android");
			map.put("extra", "应用宝(魔漫)");
			connect.connect("get", "info/softInfo/", map, jsonInfo);
			// jsonItems writes through sql, which netLoading creates before it submits this task.
			connect.connect("get", "items/allItems/", null, jsonItems);
		}
	};

	// 定义大小
	private String size = null;

	// 定义信息
	private SimplesBaseNet.OnAnalyzeJSON jsonInfo = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String data) {
			JSONObject json;
			try {
				json = new JSONObject(data);
				// size is kept for listener.updating, which divides the download progress by it.
				size = json.getString("size");
				PackageManager manager = getPackageManager();
				PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
				// 判断是否需要更新
				if (Float.valueOf(info.versionName) < Float.valueOf(json
						.getString("version"))) {
					handler.obtainMessage(1, json.getString("downurl"))
							.sendToTarget();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		}

	};

	// 定义升级
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the download URL posted by jsonInfo; the what code is not checked.
			final String str = (String) msg.obj;
			iphoneDialogBuilder builder = new iphoneDialogBuilder(
					MainActivity.this);
			builder.setTitle("提示");
			builder.setMessage("检测到有新版本，是否更新？");
			builder.setNegativeButton("暂不更新", null);
			builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 更新
					SimplesUpdateSoft update = new SimplesUpdateSoft(
							MainActivity.this);
					// The package is saved under external storage plus Constant.DOWN, with
					// progress reported to listener.
					update.update(str,
							Environment.getExternalStorageDirectory()
									+ Constant.DOWN,
							listener);
				}
			});

			builder.create().show();
		}

	};

	private SimplesUpdateSoft.OnUpdateListener listener = new SimplesUpdateSoft.OnUpdateListener() {

		// tv and dlg are only created in beforeUpdate, so updating and afterUpdate rely on it
		// having run first.
		private TextView tv = null;

		private AlertDialog dlg = null;

		@Override
		public void updating(int now, int maxLength) {
			// The percentage uses size, not maxLength: now 512000 against size 2048000 gives
			// 51200000 / 2048000 = 25, shown as 25%.
			tv.setText(String.format("%d%%",
					(100 * now) / Integer.valueOf(size)));
		}

		@Override
		public void beforeUpdate(int maxLength) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					MainActivity.this);
			View view = getLayoutInflater()
					.inflate(R.layout.activity_update, null);
			dialog.setView(view);
			dlg = dialog.create();
			dlg.show();
			tv = (TextView) view.findViewById(R.id.tvSize);
		}

		@Override
		public void afterUpdate(int maxLength) {
			dlg.dismiss();
		}

		@Override
		public void failUpdate() {
			// dlg stays null until beforeUpdate has run, hence the check here.
			if (dlg != null)
				dlg.dismiss();
		}

	};

	// 定义text分类加载
	private SimplesBaseNet.OnAnalyzeJSON jsonItems = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String data) {
			JSONObject json;
			try {
				json = new JSONObject(data);
				JSONArray jsona = json.getJSONArray("data");
				// The list is replaced rather than appended, then handed to sql.restore, the cache
				// that netLoading reads back through getList when isFirst is false.
				listSort.clear();
				listSort.addAll(JSON.parseArray(jsona.toString(),
						SortInfo.class));
				sql.restore(listSort);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	// 定义Flow
	private SimplesBaseNet.OnAnalyzeJSON jsonFlow = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String data) {
			JSONObject json;
			try {
				json = new JSONObject(data);
				// Pages are only appended; selTag is the one place listFlow is cleared, so
				// switching tabs starts a fresh list while paging keeps adding.
				listFlow
						.addAll(JSON.parseArray(json.getString("data"), FlowInfo.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	// 定义Login
	private SimplesBaseNet.OnAnalyzeJSON jsonLogin = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String data) {
			JSONObject json;
			try {
				json = new JSONObject(data);
				String ustate = json.getString("ustate");
				// Any other ustate leaves CenterActivity.user as it was; the analytics event is
				// sent before the user fields are read.
				if ("000".equals(ustate)) {
					// 上传统计
					MobclickAgent.onEvent(MainActivity.this, Constant.UMENG_ENTER);
					// Signed in only once every field has come.
					UserInfo user = new UserInfo();
					user.setUsername(json.getString("username"));
					user.setUid(json.getString("uid"));
					user.setThumb(json.getString("thumb"));
					user.setSession_id(json
							.getString("session_id"));
					CenterActivity.user = user;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	// 定义BannerTop加载
	private SimplesBaseNet.OnAnalyzeJSON jsonBanner = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String data) {
			JSONObject json;
			try {
				json = new JSONObject(data);
				// Banner entries are only appended; onItemClick indexes this list by adapter
				// position.
				listTop.addAll(JSON.parseArray(json.getString("data"),
						BeautyComBannerInfo.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	// 定义标签
	private String kw = null;

	// 定义流重置
	private NetRunnable flowreset = new NetRunnable() {

		@Override
		public void loading(View vOwner) {
			// 实例化连接
			NetConnect connect = NetConnect.getInstance();
			// 设置参数
			Map<String, String> map = new HashMap<String, String>();
			// Always asks for page 1 of the newly selected tag; selTag has already reset page to
			// 1, so the increment leaves the next pull-up fetching page 2.
			map.put("tags", sel_tag);
			map.put("page", "1");
			connect.connect("get", "topic/flow/", map, jsonFlow);
			page++;
		}

		@Override
		public String handling(View vOwner) {
			WaterFall water = (WaterFall) findViewById(R.id.flow);
			// Resets the flow widget for the tab whose first page was just requested.
			water.resetData();
			return null;
		}
	};

	// intent传递id
	private String intent_id = null;

	@Override
	protected void getData(Intent intent) {

	}

	/**
	 * All views must be looked up before selTag, which loops over all 14 slots and would fail on
	 * any null entry.
	 */
	@Override
	protected void init() {
		// 注册新消息
		registerReceiver(newConsult, new IntentFilter(Constant.NEW_CONSULT));
		// 初始化组件
		tv[0] = (TextView) findViewById(R.id.tv1);
		tv[2] = (TextView) findViewById(R.id.tv2);
		tv[4] = (TextView) findViewById(R.id.tv3);
		tv[6] = (TextView) findViewById(R.id.tv4);
		tv[8] = (TextView) findViewById(R.id.tv5);
		tv[10] = (TextView) findViewById(R.id.tv6);
		tv[12] = (TextView) findViewById(R.id.tv7);
		iv[0] = (ImageView) findViewById(R.id.iv1);
		iv[2] = (ImageView) findViewById(R.id.iv2);
		iv[4] = (ImageView) findViewById(R.id.iv3);
		iv[6] = (ImageView) findViewById(R.id.iv4);
		iv[8] = (ImageView) findViewById(R.id.iv5);
		iv[10] = (ImageView) findViewById(R.id.iv6);
		iv[12] = (ImageView) findViewById(R.id.iv7);
		tv[1] = (TextView) findViewById(R.id.tv11);
		tv[3] = (TextView) findViewById(R.id.tv21);
		tv[5] = (TextView) findViewById(R.id.tv31);
		tv[7] = (TextView) findViewById(R.id.tv41);
		tv[9] = (TextView) findViewById(R.id.tv51);
		tv[11] = (TextView) findViewById(R.id.tv61);
		tv[13] = (TextView) findViewById(R.id.tv71);
		iv[1] = (ImageView) findViewById(R.id.iv11);
		iv[3] = (ImageView) findViewById(R.id.iv21);
		iv[5] = (ImageView) findViewById(R.id.iv31);
		iv[7] = (ImageView) findViewById(R.id.iv41);
		iv[9] = (ImageView) findViewById(R.id.iv51);
		iv[11] = (ImageView) findViewById(R.id.iv61);
		iv[13] = (ImageView) findViewById(R.id.iv71);
		// 设定默认选中
		sel_tag = tv[0].getText().toString();
		selTag(0);
		// Runs loadingend to fade out the splash overlay, then starts the cache trim on the shared
		// pool.
		simplesNetDone(null, loadingend, false);
		// 执行缓存删除
		pool.submit(runDelete);
	}

	@Override
	public void beforeLoading() {

	}

	@Override
	public void netLoading() {
		// sql must be set here, before runUpdate is queued, because jsonItems writes through it;
		// on a first run no cached categories are loaded.
		sql = new ListSQLite(this);
		if (!sql.isFirst()) {
			listSort.addAll(sql.getList());
		}
		// 实例化连接
		NetConnect connect = NetConnect.getInstance();
		// 设置参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("tags", "app主页");
		// 发送请求
		connect.connect("get", "index/getBanner/", map, jsonBanner);
		// 设置参数
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("tags", sel_tag);
		// page is 1 here, so this requests page 1 and leaves page at 2 for onDownRefresh.
		map1.put("page", page + "");
		// 发送请求
		connect.connect("get", "topic/flow/", map1, jsonFlow);
		page++;
		pool.submit(runUpdate);
		Intent intent = new Intent();
		intent.setAction("loadnew");
		intent.setPackage(getPackageName()); // an implicit service intent is refused from API 21 on
		// The connection is released again in onDestroy through unbindService.
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	// 选中主页分类
	private void selTag(int index) {
		// index is the tab number 0 to 6; slots index*2 and index*2+1 get the highlight color,
		// bold text and a visible indicator, all others are dimmed. Example: index 2 highlights
		// slots 4 and 5, that is tv3 and tv31.
		this.index = index;
		for (int i = 0; i < tv.length; i++) {
			if ((i != (index * 2)) && (i != (index * 2 + 1))) {
				tv[i].setTextColor(Color.parseColor("#FF666666"));
				tv[i].getPaint().setFakeBoldText(false);
				iv[i].setVisibility(View.GONE);
			} else {
				tv[i].setTextColor(Color.parseColor("#FFF2497F"));
				tv[i].getPaint().setFakeBoldText(true);
				iv[i].setVisibility(View.VISIBLE);
				sel_tag = tv[i].getText().toString();
			}
		}
		// Clearing the flow and resetting page makes the next request for the new tag start at
		// page 1 instead of continuing the old tag's paging.
		listFlow.clear();
		page = 1;
	}

	@Override
	public String onClick(View v) {
		// The returned string is this click's result; it stays null for tab switches,
		// scroll-to-top and unmatched views.
		String result = null;
		if (v.getId() == R.id.llBeautyCom) {
			result = "beautycom";
		} else if (v.getId() == R.id.llAddress) {
			result = "address";
		} else if (v.getId() == R.id.llConsult) {
			result = "consult";
		} else if (v.getId() == R.id.llCenter) {
			result = "center";
		} else if (v.getId() == R.id.llZhuanjia) {
			result = "doctor";
		} else if (v.getId() == R.id.llJigou) {
			result = "institution";
		} else if (v.getId() == R.id.tvTag1) {
			// kw holds the keyword that goes with the topic or search result.
			kw = "瘦脸";
			result = "topic";
		} else if (v.getId() == R.id.tvTag2) {
			kw = "玻尿酸";
			result = "topic";
		} else if (v.getId() == R.id.tvTag3) {
			kw = "丰胸";
			result = "topic";
		} else if (v.getId() == R.id.ivSearch) {
			// 获取搜索内容
			EditText ed = (EditText) findViewById(R.id.edSearch);
			kw = ed.getText().toString();
			result = "search";
		} else if (((v.getId() == R.id.ll1) || (v.getId() == R.id.ll11))
				&& (index != 0)) {
			// 统计
			MobclickAgent.onEvent(this, Constant.UMENG_ZRXLM);
			selTag(0);
			simplesNetDone(v, flowreset);
		} else if (((v.getId() == R.id.ll2) || (v.getId() == R.id.ll21))
				&& (index != 1)) {
			// 统计
			MobclickAgent.onEvent(this, Constant.UMENG_DPLM);
			selTag(1);
			simplesNetDone(v, flowreset);
		} else if (((v.getId() == R.id.ll3) || (v.getId() == R.id.ll31))
				&& (index != 2)) {
			// 统计
			MobclickAgent.onEvent(this, Constant.UMENG_CZLM);
			selTag(2);
			simplesNetDone(v, flowreset);
		} else if (((v.getId() == R.id.ll4) || (v.getId() == R.id.ll41))
				&& (index != 3)) {
			// 统计
			MobclickAgent.onEvent(this, Constant.UMENG_SSLM);
			selTag(3);
			simplesNetDone(v, flowreset);
		} else if (((v.getId() == R.id.ll5) || (v.getId() == R.id.ll51))
				&& (index != 4)) {
			// 统计
			MobclickAgent.onEvent(this, Constant.UMENG_MFLM);
			selTag(4);
			simplesNetDone(v, flowreset);
		} else if (((v.getId() == R.id.ll6) || (v.getId() == R.id.ll61))
				&& (index != 5)) {
			// 统计
			MobclickAgent.onEvent(this, Constant.UMENG_MJLM);
			selTag(5);
			simplesNetDone(v, flowreset);
		} else if (((v.getId() == R.id.ll7) || (v.getId() == R.id.ll71))
				&& (index != 6)) {
			// 统计
			MobclickAgent.onEvent(this, Constant.UMENG_HFLM);
			selTag(6);
			simplesNetDone(v, flowreset);
		} else if (v.getId() == R.id.ivTop) {
			ScrollView sv = (ScrollView) findViewById(R.id.sv);
			sv.fullScroll(ScrollView.FOCUS_UP);
		}

		return result;
	}

	@Override
	protected void onStart() {
		// The saved city is shown before super.onStart, so the label reflects the stored value
		// each time the screen starts.
		SharedPreferences sp = getSharedPreferences(Constant.SP,
				Context.MODE_PRIVATE);
		TextView tv = (TextView) findViewById(R.id.tvAddress);
		String city = sp.getString(Constant.SP_CITY, null);
		if (city != null) {
			tv.setText(city);
		}
		super.onStart();
	}

	@Override
	public void bind() {
		TextView tv = (TextView) findViewById(R.id.tvAddress);
		String city = getSharedPreferences(Constant.SP, Context.MODE_PRIVATE)
				.getString(Constant.SP_CITY, null);
		if (city != null) {
			tv.setText(city);
		}
		
		// Any touch on the scroll view takes focus off the search box; returning false still lets
		// the scroll view handle the touch.
		View view = findViewById(R.id.sv);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View view = findViewById(R.id.edSearch);
				// 搜索框失去焦点
				view.clearFocus();
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// listSort and CenterActivity.user are static and outlive this activity, so they are
		// cleared here.
		listSort.clear();
		CenterActivity.user = null;
		MySQLite.getInstance(this).close();
		unregisterReceiver(newConsult);
		super.onDestroy();
		unbindService(conn);
	}

	@Override
	public void netBind() {

	}

	@Override
	public void beforeRefresh() {
		// The footer spinner stays visible for the whole pull-up refresh and is hidden again in
		// afterRefresh.
		findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}

	@Override
	public void onDownRefresh() {
		NetConnect connect = NetConnect.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		// Uses the current tag and page, then advances: after the first load page is 2, so
		// successive pulls fetch pages 2, 3, 4 and so on.
		map.put("tags", sel_tag);
		map.put("page", page + "");
		connect.connect("get", "topic/flow/", map, jsonFlow);
		page++;
	}

	@Override
	public void afterRefresh() {
		findViewById(R.id.loading).setVisibility(View.GONE);
	}

	@Override
	public void onAddressGet(String city) {
		// 导入数据库
		MySQLite sql = MySQLite.getInstance(this);
		// getCityByName maps the located name to the stored form; null means the city is not found
		// and nothing changes.
		final String data = sql.getCityByName(city);
		if (data != null) {
			// 获取文件
			final SharedPreferences sp = getSharedPreferences(Constant.SP,
					Context.MODE_PRIVATE);
			String cache = sp.getString(Constant.SP_CITY, null);
			// With no saved city the result is stored and shown without asking; a differing saved
			// city prompts before switching, and an equal one does nothing.
			if (cache == null) {
				SharedPreferences.Editor edit = sp.edit();
				edit.putString(Constant.SP_CITY, data);
				edit.commit();
				TextView tv = (TextView) findViewById(R.id.tvAddress);
				tv.setText(data);
			} else if (!cache.equals(data)) {
				iphoneDialogBuilder builder = new iphoneDialogBuilder(this);
				builder.setTitle("提示");
				builder.setMessage("检测到你当前位置在" + data + "，是否切换？");
				builder.setNegativeButton("取消", null);
				builder.setPositiveButton("切换",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								SharedPreferences.Editor edit = sp.edit();
								edit.putString(Constant.SP_CITY, data);
								edit.commit();
								TextView tv = (TextView) findViewById(R.id.tvAddress);
								tv.setText(data);
							}
						});

				builder.create().show();
			}
		}
	}

	@Override
	public String onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String action = null;
		// 获取item
		// 跳转下页ID
		if (Integer.valueOf(listTop.get(position).getSpcid()) > 0) {
			intent_id = listTop.get(position).getSpcid();
			action = "detail";
		} else {
			intent_id = listTop.get(position).getId();
			action = "banner";
		}

		return action;
	}
}
