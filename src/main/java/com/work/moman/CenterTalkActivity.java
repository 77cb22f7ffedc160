/*
 * Shows a question thread with its answer and lets the user reply. netLoading sends two requests:
 * doctorV2/getAns/ fills info, the star list and the first one or two talk rows, while
 * doctorV2/gettalks/ appends page 1 of the conversation to listTalk. netBind hides the suggest and
 * verify badges whose flags are not "1". Sending a reply runs post, which uploads the comment and
 * an optional picture. On a "000" state, post resets the input and chains reload, which clears
 * both lists, repeats netLoading and refreshes the ListView adapter.
 */
package com.work.moman;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import cn.fiker.lib.iphoneDialog.iphoneDialogBuilder;

import com.alibaba.fastjson.JSON;
import com.work.moman.bean.CenterTalkDetailInfo;
import com.work.moman.bean.CenterTalkInfo;
import com.work.moman.tools.NetConnect;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.inter.NetViewBinder;
import com.lanterel.simples.listener.SimplesBaseOnClickListener.OnClickListener;
import com.lanterel.simples.net.SimplesBaseNet.OnAnalyzeJSON;
import com.lanterel.simples.special.SimplesTelGetter;
import com.lanterel.simples.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家问答、自己提问互动答详情页
 * */

public class CenterTalkActivity extends BaseActivity implements NetLoader, NetViewBinder, OnClickListener {

	private String qid = null;//问题id
	private String uid = null;//用户id
	/**
	 * Set only by jsonAnswer. post reads its uid as the reply's recipient, so sending a reply
	 * depends on the answer having loaded.
	 */
	public CenterTalkInfo info = null;//问题详情页对象
	/**
	 * Holds the conversation rows. jsonAnswer and jsonTalks both append here, so the row order
	 * depends on which of the two parsers runs first.
	 */
	private List<CenterTalkDetailInfo> listTalk = new ArrayList<CenterTalkDetailInfo>();
	public String thumb = null;//回复咨询师头像链接
	/**
	 * A non-null value marks that a picture was chosen. The upload then sends the file at the
	 * PIC_CACHE_1 path on external storage, not this bitmap itself.
	 */
	public Bitmap bmpUpload = null;//要上传的图片
	
	@Override
	protected void getData(Intent intent) {
		this.qid = intent.getStringExtra("qid");
		this.uid = intent.getStringExtra("uid");
		this.thumb = intent.getStringExtra("thumb");
	}

	@Override
	protected void init() {}

	/** 公网交互 ************************************/
	@Override
	public void beforeLoading() {}

	@Override
	public void netLoading() {
		NetConnect connect = NetConnect.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		// The same qid and uid go to both endpoints under different keys: fromuid for the answer
		// request and uid for the talks request.
		map.put("qid", qid);
		map.put("fromuid", uid);
		connect.connect("get", "doctorV2/getAns/", map, jsonAnswer);
		
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("qid", qid);
		map2.put("uid", uid);
		map2.put("page", "1");
		connect.connect("get", "doctorV2/gettalks/", map2, jsonTalks);
	}
	

	/** 网络请求后的数据解析 *****************************/
	private OnAnalyzeJSON jsonTalks = new OnAnalyzeJSON() {
		public void analyze(String response) {
			try {
				JSONObject jObject = new JSONObject(response);
				Log.d(".........", jObject.toString());
				String datas = jObject.getString("data");
				listTalk.addAll(
						JSON.parseArray(datas, CenterTalkDetailInfo.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	
	private OnAnalyzeJSON jsonAnswer = new OnAnalyzeJSON() {
		// The first talk entry is built from its "title" field and the second, if present, from
		// its "content" field, so the opening question and the first reply become two rows.
		// Entries beyond the second are ignored here.
		public void analyze(String response) {
			try {
				JSONObject jObject = new JSONObject(response);
				String datas = jObject.getString("data");
				info = JSON.parseObject(datas, CenterTalkInfo.class);
				// The grade is divided by ten with integer division, so a grade of "35" gives rate
				// 3 and "50" gives rate 5.
				initStar(Integer.valueOf(info.getGrade())/10);
				
				JSONArray talks = jObject.getJSONArray("talks");
				JSONObject jobj = talks.getJSONObject(0);
				
				CenterTalkDetailInfo mdInfo = new CenterTalkDetailInfo();
				mdInfo.setContent(jobj.getString("title"));
				mdInfo.setcTime(jobj.getString("cTime"));
				mdInfo.setFuid(jobj.getString("fuid"));
				listTalk.add(mdInfo);
				
				if(talks.length()>1){
					JSONObject jobj2 = talks.getJSONObject(1);
					CenterTalkDetailInfo mdInfo2 = new CenterTalkDetailInfo();
					mdInfo2.setContent(jobj2.getString("content"));
					mdInfo2.setcTime(jobj2.getString("cTime"));
					mdInfo2.setFuid(jobj2.getString("fuid"));
					listTalk.add(mdInfo2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	
	private List<Integer> listStar = new ArrayList<Integer>();//星星列表
	/**
	 * Fills listStar with five drawable ids for a rate from 0 to 5. Rates 1 to 3 put that many
	 * star2 entries before the star1 entries, rate 4 gives four star3 and one star1, and rate 5
	 * gives five star3. Any other rate adds nothing and leaves the list empty.
	 */
	private void initStar(int rate){
		switch (rate) {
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
		default:
			break;
		}
	}
	
	@Override
	public void netBind() {
		// Without the answer there is no conversation to show or reply to, so the screen closes.
		if(info == null){
			finish();
			return;
		}
		// Any value other than "1", including null, hides the badge.
		if(!"1".equals(info.getSuggested())){
			findViewById(R.id.ivSuggest).setVisibility(View.GONE);
		}
		if(!"1".equals(info.getVerify())){
			findViewById(R.id.ivVerify).setVisibility(View.GONE);
		}
	}

	/** 回复互动答功能 ********************************/
	private NetRunnable post = new NetRunnable() {
		private OnAnalyzeJSON json = new OnAnalyzeJSON() {
			public void analyze(String response) {
				try {
					JSONObject jObject = new JSONObject(response);
					postState = jObject.getString("postState");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		};

		@Override
		public void loading(View vOwner) {
			// Cleared before each send so that a "000" left from an earlier post cannot be read as
			// success if this request's parse fails.
			postState = null;
			NetConnect connect = NetConnect.getInstance();
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("qid", qid);
			map2.put("comment", 
					((EditText)findViewById(R.id.edPost)).getText().toString());
			map2.put("fuid", uid);
			// The recipient is the uid carried by the loaded answer.
			map2.put("touid", info.getUid());
			if(bmpUpload != null){//有图片上传
				map2.put("attachpic",new File(
				Environment.getExternalStorageDirectory() + Constant.PIC_CACHE_1));
			}
			// Uses upload with an Object-valued map so the File can be sent along with the text
			// fields.
			connect.upload("doctor/talk/", map2, json);
		}
		
		private String postState = null;
		
		@SuppressWarnings("deprecation")
		@Override
		public String handling(View vOwner) {
			// Only the exact state "000" counts as success. A null state from a failed parse, or
			// any other value, shows the failure dialog and keeps the typed text and the chosen
			// picture.
			if("000".equals(postState)){
				bmpUpload = null;
				((ImageView)findViewById(R.id.ivPic)).setImageResource(R.drawable.icon33);
				iphoneDialogBuilder builder = new iphoneDialogBuilder(CenterTalkActivity.this);
				builder.setTitle("提示");
				builder.setMessage("发送成功~");
				builder.setNegativeButton("知道了", null);
				builder.create().show();
				((EditText)findViewById(R.id.edPost)).setText("");
				// Chains reload on the same owner view so the thread is fetched again and the new
				// reply appears.
				simplesNetDone(vOwner, reload);
				return null;
			}else{
				iphoneDialogBuilder builder2 = new iphoneDialogBuilder(CenterTalkActivity.this);
				builder2.setTitle("提示");
				builder2.setMessage("发送失败");
				builder2.setNegativeButton("知道了", null);
				builder2.create().show();
				return null;
			}
		};
	};
	
	private NetRunnable reload = new NetRunnable() {
		@Override
		public void loading(View vOwner) {
			// Cleared first because both responses append to listTalk, and initStar to listStar.
			// Without this, the refreshed talks and stars would be added a second time.
			listTalk.clear();
			listStar.clear();
			netLoading();
		}
		@Override
		public String handling(View vOwner) {
			// Notifies the existing adapter instead of creating a new one, because listTalk and
			// listStar were refilled in place.
			ListView lv = (ListView)findViewById(R.id.lv);
			BaseAdapter adapter = (BaseAdapter) lv.getAdapter();
			adapter.notifyDataSetChanged();
			return null;
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	public String onClick(View v) {
		// target stays null for the actions handled here. It is set only for the three rows that
		// lead to other screens.
		String target = null;
		switch (v.getId()) {
		case R.id.tvPost://发送回复
			// Runs through simplesNetDone so that post's loading and handling steps run together,
			// with this view as the owner.
			simplesNetDone(v, post);
			break;
		case R.id.ivPic://选择图片
			popPopupWindowInActivity("pic", Gravity.BOTTOM, 0, 0);
			break;
		case R.id.llTel://联系客服
			iphoneDialogBuilder builder = new iphoneDialogBuilder(this);
			builder.setTitle("免费拨打美丽热线");
			builder.setMessage("4001234567");
			builder.setPositiveButton("取消", null);
			builder.setNegativeButton("呼叫", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new SimplesTelGetter(CenterTalkActivity.this).open("4001234567");
				}
			});
			builder.create().show();
			break;
		case R.id.llConsult:
			target = "consult";
			break;
		case R.id.llOrder:
			target = "order";
			break;
		case R.id.llDetail:
			target = "detail";
			break;
		case R.id.llBack:
			finish();
			break;
		}
		return target;
	}
}
