/*
 * Shows one institution, whose id arrives as the "uid" extra, and lets the user book a visit and
 * follow or unfollow it. netLoading sends two requests, for details and for follow state. Their
 * parsers fill detail, listStar and follow, and netBind then hides empty sections and sets the
 * follow icon, or closes the screen if detail is null. Booking, following and unfollowing each run
 * a NetRunnable through simplesNetDone: loading posts the request, the runnable's own parser
 * stores the reply's "state", and handling reacts to "000" or "001". bFollowed decides which
 * follow runnable a tap on ivFocus runs.
 */
package com.work.moman;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fiker.lib.iphoneDialog.iphoneDialogBuilder;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.work.moman.bean.InstitutionDetailInfo;
import com.work.moman.tools.MyTools;
import com.work.moman.tools.NetConnect;
import com.work.moman.widget.MyScrollView;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.inter.NetViewBinder;
import com.lanterel.simples.inter.Scrollable;
import com.lanterel.simples.inter.ViewBinder;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.net.SimplesBaseNet;
import com.lanterel.simples.special.SimplesTelGetter;
import com.lanterel.simples.widget.InnerScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/******************************************************
 * 机构详细
 */
public class InstitutionDetailActivity extends BaseActivity implements
		ViewBinder, Scrollable, NetLoader, NetViewBinder, SimplesBaseOnClickListener.OnClickListener {

	/******************************************************
	 * view
	 */
	private InnerScrollView isv = null;
	/**
	 * Its position in the window decides, in canInnerScroll, whether the inner scroll view may
	 * scroll.
	 */
	private View viewTop = null;
	/**
	 * Visible only while inner scrolling is allowed.
	 */
	private View viewLine = null;

	/******************************************************
	 * flag
	 */
	private int height_before = 0;
	/**
	 * Height given to isv once viewTop reaches the top; height_before is used while it is below.
	 */
	private int height_after = 0;
	/**
	 * Institution id from the launching intent, sent as "id", "followuser" and "yishi" in the
	 * requests.
	 */
	private String uid = null;
	/**
	 * Null until the details parser succeeds; netBind closes the screen if it is still null.
	 */
	private InstitutionDetailInfo detail = null;
	/**
	 * Five drawable ids built from the grade in the details parser.
	 */
	private List<Integer> listStar = new ArrayList<Integer>();
	/**
	 * Public and sent as-is with the booking, together with extraDay; null if nothing set it.
	 */
	public String yuyueDate = null;
	public String extraDay = null;
	private MyScrollView sv = null;
	/**
	 * Reused buffer for getLocationInWindow; index 1 holds the y coordinate.
	 */
	private int[] position = new int[2];

	/******************************************************
	 * others
	 */

	@Override
	protected void getData(Intent intent) {
		uid = intent.getStringExtra( "uid");
	}

	@Override
	protected void init() {
		MobclickAgent.onEvent( this, Constant.UMENG_INSTITUTION_DETAIL);
	}

	@Override
	public void bind() {

	}

	@Override
	public boolean canInnerScroll() {
		// A y of 10 pixels or less counts as reaching the top, which tolerates small offsets.
		viewTop.getLocationInWindow(position);

		if (position[1] <= 10) {
			viewLine.setVisibility(View.VISIBLE);
			setHeight(height_after);
			return true;
		} else {
			viewLine.setVisibility(View.GONE);
			setHeight(height_before);
			return false;
		}
	}

	/**
	 * 设置scrollview的高度
	 * 
	 * @param height
	 */
	private void setHeight(int height) {
		// The params must be assigned back through setLayoutParams for the new height to take
		// effect.
		ViewGroup.LayoutParams params = isv.getLayoutParams();
		params.height = height;
		isv.setLayoutParams(params);
	}

	@Override
	public void beforeLoading() {

	}

	@Override
	public void netLoading() {
		// Both requests use the same uid; details go to json and follow state to jsonFocus.
		NetConnect net = NetConnect.getInstance();
		String url = "yiyuan/infos/";
		Map<String, String> map = new HashMap<String, String>();
		map.put( "id", uid);
		net.connect("get", url, map, json);
		
		String urlFocus = "sns/getstate/";
		Map<String, String> mapFocus = new HashMap<String, String>();
		mapFocus.put( "followuser", uid);
		net.connect("get", urlFocus, mapFocus, jsonFocus);
	}

	private String follow = null;
	/** 解析关注 */
	private SimplesBaseNet.OnAnalyzeJSON jsonFocus = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String data) {
			try {
				JSONObject json = new JSONObject(data);
				// A value of "1" marks the institution as followed, as netBind checks.
				follow = json.getString( "follow");

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};
	
	/** 解析json */
	private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String data) {
			try {
				JSONObject json = new JSONObject(data);
				detail = JSON.parseObject( json.getString( "data"), InstitutionDetailInfo.class);

				listStar.clear();
				// Integer division maps the grade to 0–5; for example "47" gives 4, so four star3
				// and one star1. A result outside 0–5 adds no stars.
				int rate = Integer
				.valueOf(detail.getGrade()) / 10;
				switch (rate) {
				case 5:
					listStar.add(R.drawable.star3);
					listStar.add(R.drawable.star3);
					listStar.add(R.drawable.star3);
					listStar.add(R.drawable.star3);
					listStar.add(R.drawable.star3);
					break;
				case 4:
					listStar.add(R.drawable.star3);
					listStar.add(R.drawable.star3);
					listStar.add(R.drawable.star3);
					listStar.add(R.drawable.star3);
					listStar.add(R.drawable.star1);
					break;
				case 3:
					listStar.add(R.drawable.star2);
					listStar.add(R.drawable.star2);
					listStar.add(R.drawable.star2);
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
				case 1:
					listStar.add(R.drawable.star2);
					listStar.add(R.drawable.star1);
					listStar.add(R.drawable.star1);
					listStar.add(R.drawable.star1);
					listStar.add(R.drawable.star1);
					break;
				case 0:
					listStar.add(R.drawable.star1);
					listStar.add(R.drawable.star1);
					listStar.add(R.drawable.star1);
					listStar.add(R.drawable.star1);
					listStar.add(R.drawable.star1);
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};
	
	@Override
	public void netBind() {
		// Without the details there is nothing to show, so the screen closes.
		if( detail == null)
		{
			finish();
			return;
		}
		// The suggested badge stays only when the flag is exactly "1".
		if( !"1".equals( detail.getSuggested()))
			findViewById( R.id.ivSuggest).setVisibility( View.GONE);
		
		// Album slots v2–v4 hide for missing photos; for example size 2 hides v3 and v4, and size
		// 0 hides the whole album section.
		int size = detail.getAblum().size();
		if( size <= 3)
			findViewById( R.id.v4).setVisibility( View.INVISIBLE);
		if( size <= 2)
			findViewById( R.id.v3).setVisibility( View.INVISIBLE);
		if( size <= 1)
			findViewById( R.id.v2).setVisibility( View.INVISIBLE);
		if( size == 0)
			findViewById( R.id.vAblum).setVisibility( View.GONE);
		
		if( detail.getReviews().size() == 0)
			findViewById( R.id.vReview).setVisibility( View.GONE);
		
		// Sets the followed icon and flag so the first tap on ivFocus unfollows.
		if( "1".equals( follow))
		{
			((ImageView) findViewById( R.id.ivFocus)).setImageResource( R.drawable.grzy_icon13);
			bFollowed = true;
		}
	}

	/******************************************************
	 * deal with click
	 */
	private String intent_ablum = null;

	@Override
	public String onClick(View v) {
		String result = null;
		if (v.getId() == R.id.llIntroduce) {
			result = "introduce";
		} else if (v.getId() == R.id.llOrder) {
			((ScrollView) findViewById(R.id.sv)).fullScroll(View.FOCUS_DOWN);
		} else if (v.getId() == R.id.llTel) {
			// The button labelled as positive only dismisses; dialing happens in the negative
			// button's handler.
			iphoneDialogBuilder builder = new iphoneDialogBuilder(this);
			builder.setTitle("免费拨打美丽热线");
			builder.setMessage( "4000000000");
			builder.setPositiveButton( "取消", null);
			builder.setNegativeButton( "呼叫", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					new SimplesTelGetter( InstitutionDetailActivity.this).open( "4000000000");
				}

			});
			builder.create().show();
		} else if (v.getId() == R.id.llAblum) {
			// The album list is turned into a string by MyTools.changeList before the "ablum" key
			// is returned.
			intent_ablum = MyTools.changeList(detail.getAblum());
			result = "ablum";
		} else if( v.getId() == R.id.llBack)
		{
			finish();
		}else if( v.getId() == R.id.tvPost)
		{
			simplesNetDone( v, netOrder);
		}else if( v.getId() == R.id.tvTime)
		{
			// Opens the "time" popup at the top, offset down by the status bar height.
			popPopupWindowInActivity( "time", Gravity.TOP, 0, getStatusHeight());
		}else if( v.getId() == R.id.ivFocus)
		{
			// bFollowed, set by netBind and the follow runnables, picks the request.
			if( bFollowed)	//被关注 ——》 取消关注
				simplesNetDone( v, netCancelFollow);
			else	//没关注 ——》 加关注
				simplesNetDone( v, netAddFollow);
		}
		return result;
	}

	/** 提交预约 */
	private NetRunnable netOrder = new NetRunnable() {
		
		// Each runnable keeps its own state and parser, so the order, follow and unfollow replies
		// never overwrite one another. Each request clears it first, so a reply without "state"
		// reads as a failure.
		private String state = null;
		private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {
			
			@Override
			public void analyze(String data) {
				try {
					JSONObject json = new JSONObject( data);
					state = json.getString( "state");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};
		
		@Override
		public void loading(View vOwner) {
			state = null;
			NetConnect net = NetConnect.getInstance();
			String url = "customer/yuyue/";
			Map<String, String> map = new HashMap<String, String>();
			// The form fields are sent as typed, with no checks here.
			map.put( "yishi", uid);
			map.put( "phone", ((TextView)findViewById( R.id.edPhone)).getText().toString());
			map.put( "name", ((TextView)findViewById( R.id.edName)).getText().toString());
			map.put( "age", ((TextView)findViewById( R.id.edAge)).getText().toString());
			map.put( "yuyueDate", yuyueDate);
			map.put( "extraDay", extraDay);
			map.put( "remark", ((TextView)findViewById( R.id.edRemark)).getText().toString());
			net.connect("post", url, map, json);
		}

		@Override
		public String handling(View vOwner) {
			// Any state other than "000", including null from a failed parse, shows the failure
			// dialog.
			if( "000".equals( state))
			{
				iphoneDialogBuilder builder = new iphoneDialogBuilder( InstitutionDetailActivity.this);
				builder.setTitle( "提示");
				builder.setMessage( "预约提交成功，请耐心等待审核~");
				builder.setNegativeButton( "知道了", null);
				builder.create().show();
			}else
			{
				iphoneDialogBuilder builder = new iphoneDialogBuilder( InstitutionDetailActivity.this);
				builder.setTitle( "提示");
				builder.setMessage( "预约提交失败");
				builder.setNegativeButton( "知道了", null);
				builder.create().show();
			}
			return null;
		}
	};
	
	/**
	 * Mirrors the follow icon; set in netBind and by the follow and unfollow replies.
	 */
	public boolean bFollowed = false;	//是否加关注
	/** 加关注 */
	private NetRunnable netAddFollow = new NetRunnable() {
		
		private String state = null;
		private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {
			
			@Override
			public void analyze(String data) {
				try {
					JSONObject json = new JSONObject( data);
					state = json.getString( "state");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};
		
		@Override
		public void loading(View vOwner) {
			state = null;
			NetConnect net = NetConnect.getInstance();
			String url = "sns/add/";
			Map<String, String> map = new HashMap<String, String>();
			map.put( "followuser", uid);
			net.connect("post", url, map, json);
		}

		@Override
		public String handling(View vOwner) {
			// "001" asks the user to log in; states other than "000" and "001" give no feedback.
			if( "001".equals( state))
			{
				iphoneDialogBuilder builder = new iphoneDialogBuilder( InstitutionDetailActivity.this);
				builder.setTitle( "提示");
				builder.setMessage( "请登录后再加关注 ~");
				builder.setNegativeButton( "知道了", null);
				builder.create().show();
			}else if( "000".equals(state))
			{
				// On success the flag and icon flip, so the next tap runs netCancelFollow.
				bFollowed = true;
				((ImageView) findViewById( R.id.ivFocus)).setImageResource( R.drawable.grzy_icon13);
			}
			return null;
		}
	};
	
	/** 取消关注 */
	private NetRunnable netCancelFollow = new NetRunnable() {
		
		private String state = null;
		private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {
			
			@Override
			public void analyze(String data) {
				try {
					JSONObject json = new JSONObject( data);
					state = json.getString( "state");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};
		
		@Override
		public void loading(View vOwner) {
			state = null;
			NetConnect net = NetConnect.getInstance();
			// Same parameters as following, posted to the unfollow endpoint.
			String url = "sns/plus/";
			Map<String, String> map = new HashMap<String, String>();
			map.put( "followuser", uid);
			net.connect("post", url, map, json);
		}

		@Override
		public String handling(View vOwner) {
			// Same login prompt as following.
			if( "001".equals( state))
			{
				iphoneDialogBuilder builder = new iphoneDialogBuilder( InstitutionDetailActivity.this);
				builder.setTitle( "提示");
				builder.setMessage( "请登录后再加关注 ~");
				builder.setNegativeButton( "知道了", null);
				builder.create().show();
			}else if( "000".equals( state))
			{
				// On success the flag and icon flip back, so the next tap follows again.
				bFollowed = false;
				((ImageView) findViewById( R.id.ivFocus)).setImageResource( R.drawable.grzy_icon12);
			}
			return null;
		}
	};
	
}
