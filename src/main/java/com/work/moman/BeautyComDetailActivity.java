/*
 * Shows one community topic with its pictures, doctor answers and paged comments, and lets a
 * logged-in user post a comment or a reply. netLoading requests the topic, then the doctors, each
 * doctor's answer and that answer's talks when the topic's qid is not "0", then the first comment
 * page; each step reads the lists the previous handlers filled. netBind then reveals the answer
 * block and the image slots, or closes the screen when no topic was parsed. Later comment pages
 * come from onDownRefresh, which shares comment_page with netLoading, and netComment posts to the
 * target held in commentTo, then reloads the comments through reset.
 */
package com.work.moman;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import cn.fiker.lib.iphoneDialog.iphoneDialogBuilder;

import com.alibaba.fastjson.JSON;
import com.work.moman.bean.BeautyComAnswerInfo;
import com.work.moman.bean.BeautyComDetailCommentInfo;
import com.work.moman.bean.BeautyComDetailTalksInfo;
import com.work.moman.bean.BeautyComDoctorInfo;
import com.work.moman.bean.BeautyComReplyInfo;
import com.work.moman.bean.BeautyComTopicDetailInfo;
import com.work.moman.bean.ImagesInfo;
import com.work.moman.tools.NetConnect;
import com.work.moman.constant.Constant;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.inter.NetViewBinder;
import com.lanterel.simples.inter.ViewBinder;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnDownRefreshListener;
import com.lanterel.simples.listener.SimplesBaseOnItemClickListener;
import com.lanterel.simples.listener.SimplesBaseOnKeyListener;
import com.lanterel.simples.listener.SimplesBaseOnTextChangeListener;
import com.lanterel.simples.net.SimplesBaseNet;
import com.lanterel.simples.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyComDetailActivity extends BaseActivity implements
		NetLoader, NetViewBinder, SimplesBaseOnClickListener.OnClickListener,
		SimplesBaseOnDownRefreshListener.OnDownRefreshListener, ViewBinder,
		SimplesBaseOnTextChangeListener.OnTextChangeListener,
		SimplesBaseOnItemClickListener.OnItemClickListener,
		SimplesBaseOnKeyListener.OnKeyListener {

	/**
	 * When non-null, a post attaches the cached file at external storage plus
	 * Constant.PIC_CACHE_1, not this bitmap itself; a successful post resets it to null.
	 */
	public Bitmap bmpUpload = null;

	public String weibo_id = null;
	/**
	 * Target of the next post: "0" comments on the topic itself, while a comment id (set in
	 * onItemClick) replies to that comment.
	 */
	public String commentTo = "0";

	public BeautyComTopicDetailInfo topic = null;
	/**
	 * Next comment page to request, starting at 1; each comment request increments it, and a
	 * successful post sets it back to 1.
	 */
	private int comment_page = 1;
	private List<ImagesInfo> listPic = new ArrayList<ImagesInfo>();
	private List<BeautyComDoctorInfo> listDoctor = new ArrayList<BeautyComDoctorInfo>();
	private List<BeautyComAnswerInfo> listAnswer = new ArrayList<BeautyComAnswerInfo>();
	private List<BeautyComDetailCommentInfo> listComment = new ArrayList<BeautyComDetailCommentInfo>();

	private String cdate = null;

	/**
	 * Appends without checking for duplicates, so calling it twice with the same answers lists
	 * them twice.
	 */
	public void addAnswers(List<BeautyComAnswerInfo> listAnswers) {
		listAnswer.addAll(listAnswers);
	}

	/**
	 * Linear scan by uid that returns the first matching answer, or null when no loaded answer has
	 * that uid.
	 */
	public BeautyComAnswerInfo getDoctorInfo(String id) {
		BeautyComAnswerInfo answer = null;
		for (BeautyComAnswerInfo bcAnswerInfo : listAnswer) {
			if (bcAnswerInfo.getUid().equals(id)) {
				answer = bcAnswerInfo;
				break;
			}
		}
		return answer;
	}

	@Override
	protected void getData(Intent intent) {
		weibo_id = intent.getStringExtra("weibo_id");
	}

	@Override
	protected void init() {

	}

	@Override
	public void beforeLoading() {

	}

	/**
	 * Parses the topic into topic and collects its pictures: when haspic is "1", mutilPic "1"
	 * reads the images array, otherwise the single url is wrapped in one ImagesInfo. If the JSON
	 * has no data object, topic keeps its earlier value, null on first load.
	 */
	private SimplesBaseNet.OnAnalyzeJSON jsonDetail = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String data) {
			try {
				JSONObject jData = new JSONObject(data);
				jData = jData.getJSONObject("data");
				topic = JSON.parseObject(jData.toString(),
						BeautyComTopicDetailInfo.class);
				String haspic = jData.getString("haspic");
				if ("1".equals(haspic)) {
					if ("1".equals(topic.getMutilPic())) {
						String pics = jData.getString("images");
						listPic.addAll(JSON.parseArray(pics, ImagesInfo.class));
					} else {
						String pic = jData.getString("url");
						ImagesInfo pInfo = new ImagesInfo();
						pInfo.setSavepath(pic);
						listPic.add(pInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Appends every doctor in the response, so the loop in netLoading sends one answer request per
	 * doctor.
	 */
	private SimplesBaseNet.OnAnalyzeJSON jsonDoc = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String data) {
			try {
				JSONObject jData = new JSONObject(data);
				listDoctor.addAll(JSON.parseArray(jData.getString("data"),
						BeautyComDoctorInfo.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * A null parse result adds nothing, and netLoading relies on that unchanged list size to skip
	 * the talks request for that doctor.
	 */
	private SimplesBaseNet.OnAnalyzeJSON jsonAns = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String data) {
			try {
				JSONObject jData = new JSONObject(data);
				BeautyComAnswerInfo answer = JSON.parseObject(jData.getString("data"),
						BeautyComAnswerInfo.class);
				if (answer != null)
					listAnswer.add(answer);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private SimplesBaseNet.OnAnalyzeJSON jsonTalks = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String data) {
			try {
				JSONObject jData = new JSONObject(data);
				// talks belong to the answer loaded just before them
				BeautyComAnswerInfo answer = listAnswer.get(listAnswer.size() - 1);
				answer.setListTalks(JSON.parseArray(jData.getString("data"),BeautyComDetailTalksInfo.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Each page is appended and commentDeal then runs over the whole list, so replies whose parent
	 * arrived on an earlier page can be linked.
	 */
	private SimplesBaseNet.OnAnalyzeJSON jsonComment = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String data) {
			try {
				JSONObject jData = new JSONObject(data);
				listComment.addAll(JSON.parseArray(jData.getString("data"),
						BeautyComDetailCommentInfo.class));
				commentDeal();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void netLoading() {
		NetConnect net = NetConnect.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("weibo_id", weibo_id);
		// The check below reads topic right after this call, so it depends on jsonDetail having
		// run by the time connect returns.
		net.connect("get", "topic/view/", params, jsonDetail);
		// Without the topic the load ends here, and netBind closes the screen.
		if (topic == null)
			return;
		// A qid of "0" means the topic has no question, so no doctor, answer or talks requests are
		// made.
		if (!"0".equals(topic.getQid())) {
			Map<String, String> paramsDoc = new HashMap<String, String>();
			paramsDoc.put("qid", topic.getQid());
			net.connect("get", "doctorV2/getAns/", paramsDoc,
					jsonDoc);
			for (BeautyComDoctorInfo doctor : listDoctor) {
				// Size taken before the answer request; if jsonAns adds nothing, the size stays
				// equal and the talks request is skipped.
				int answers = listAnswer.size();
				Map<String, String> paramsAns = new HashMap<String, String>();
				paramsAns.put("qid", topic.getQid());
				paramsAns.put("fromuid", doctor.getUid());
				net.connect("get", "doctorV2/getAns/",
						paramsAns, jsonAns);
				// No answer came for this doctor, so its talks would have no answer to go to.
				if (listAnswer.size() == answers)
					continue;
				Map<String, String> paramsTalks = new HashMap<String, String>();
				paramsTalks.put("qid", topic.getQid());
				paramsTalks.put("uid", doctor.getUid());
				paramsTalks.put("page", "1");
				net.connect("get", "doctorV2/gettalks/",
						paramsTalks, jsonTalks);
			}
		}
		// Same request as onDownRefresh; incrementing comment_page afterwards makes the next
		// pull-down fetch page 2.
		Map<String, String> params1 = new HashMap<String, String>();
		params1.put("type", "topic");
		params1.put("contentid", weibo_id);
		params1.put("page", comment_page + "");
		net.connect("get", "comments/Gcomments/", params1,
				jsonComment);
		comment_page++;
	}

	/**
	 * Removes deleted comments and attaches the quoted parent to reply comments that lack one. i--
	 * after a removal keeps the next item from being skipped: with [A deleted, B], A is removed, i
	 * goes from 0 to -1 and back to 0, and B is checked. A reply whose parent is not loaded stays
	 * null and is retried after the next page.
	 */
	private void commentDeal() {
		for (int i = 0; i < listComment.size(); i++) {
			BeautyComDetailCommentInfo comment = listComment.get(i);
			if (comment.getIs_delete().equals("1")) {
				listComment.remove(i);
				i--;
			} else if (comment.getIs_reply().equals("1")
					&& comment.getReply() == null) {
				comment.setReply(getFloorDetail(comment.getPcid()));
			}
		}
	}

	/**
	 * Returns the first comment with the given id as a reply summary, or null if none matches or
	 * it is deleted. The deleted check is needed because commentDeal may not yet have removed
	 * later deleted entries.
	 */
	private BeautyComReplyInfo getFloorDetail(String id) {
		BeautyComReplyInfo reply = null;
		for (BeautyComDetailCommentInfo bcComment : listComment) {
			if (bcComment.getId().equals(id)) {
				if (!"1".equals(bcComment.getIs_delete())) {
					reply = new BeautyComReplyInfo();
					reply.setComment(bcComment.getComment());
					reply.setFloor(bcComment.getFloor());
					reply.setName(bcComment.getUname());
				}
				break;
			}
		}
		return reply;
	}

	@Override
	public void netBind() {
		if (topic == null) {
			finish();
			return;
		}
		// The answer block is shown only for a question topic with at least one doctor loaded.
		if (!"0".equals(topic.getQid()) && listDoctor.size() != 0) {
			findViewById(R.id.llAnswer).setVisibility(View.VISIBLE);
		}
		// Five fixed image slots are revealed by count, e.g. 3 pictures show iv1 to iv3; pictures
		// beyond five get no slot.
		if (listPic.size() >= 1) {
			findViewById(R.id.iv1).setVisibility(View.VISIBLE);
		}
		if (listPic.size() >= 2) {
			findViewById(R.id.iv2).setVisibility(View.VISIBLE);
		}
		if (listPic.size() >= 3) {
			findViewById(R.id.iv3).setVisibility(View.VISIBLE);
		}
		if (listPic.size() >= 4) {
			findViewById(R.id.iv4).setVisibility(View.VISIBLE);
		}
		if (listPic.size() >= 5) {
			findViewById(R.id.iv5).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Without a logged-in user, shows a dialog whose button clears activities back to MainActivity
	 * and opens CenterActivity; otherwise hides the keyboard and runs netComment with vReply as
	 * owner.
	 */
	private void post(View vReply){
		if (CenterActivity.user == null) {
			iphoneDialogBuilder notLogin = new iphoneDialogBuilder(BeautyComDetailActivity.this);
			notLogin.setTitle("提示");
			notLogin.setMessage("请先登录");
			notLogin.setPositiveButton("知道了", null);
			notLogin.setNegativeButton("前往个人中心",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0,int arg1) {
					getManager().finishActivityUntil(MainActivity.class);
					Intent center = new Intent(BeautyComDetailActivity.this,
							CenterActivity.class);
					startActivity(center);
					overridePendingTransition(R.anim.in_to_right,
							R.anim.out_to_left);
				}
			});
			notLogin.create().show();
		} else {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(vReply.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			simplesNetDone(vReply, netComment);
		}
	}
	
	private NetRunnable netComment = new NetRunnable() {

		// Reset to null at the start of each loading, so a failed or unparsed response never
		// reuses the state of an earlier post.
		private String state = null;

		private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

			@Override
			public void analyze(String data) {
				try {
					JSONObject jData = new JSONObject(data);
					state = jData.getString("state");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		@Override
		public void loading(View vOwner) {
			state = null;
			NetConnect net = NetConnect.getInstance();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("type", "topic");
			params.put("commentTo", commentTo);
			params.put("contentid", weibo_id);
			// The comment text is read from the input field at send time, not passed in.
			params.put("comment", ((EditText) findViewById(R.id.edPost)).getText().toString());
			if (bmpUpload != null) {
				File file = new File(Environment.getExternalStorageDirectory()
						+ Constant.PIC_CACHE_1);
				params.put("attachPic", file);
			}
			net.upload("comments/sendcomment/", params, json);
		}

		@Override
		public String handling(View vOwner) {
			// "000" is the only state taken as success; any other value, including null, shows the
			// failure dialog.
			if ("000".equals(state)) {
				((EditText) findViewById(R.id.edPost)).setText("");
				bmpUpload = null;
				((ImageView) findViewById(R.id.ivPic))
						.setImageResource(R.drawable.icon33);
				findViewById(R.id.reply).setVisibility(View.GONE);
				// The list is cleared and paging restarted so that reset reloads page 1 in place
				// of the old comments.
				comment_page = 1;
				listComment.clear();
				simplesNetDone(vOwner, reset);
				iphoneDialogBuilder success = new iphoneDialogBuilder(BeautyComDetailActivity.this);
				success.setTitle("提示");
				success.setMessage("评论发送成功");
				success.setNegativeButton("知道了", null);
				success.create().show();
			} else {
				iphoneDialogBuilder notLogin = new iphoneDialogBuilder(BeautyComDetailActivity.this);
				notLogin.setTitle("提示");
				notLogin.setMessage("评论发送失败");
				notLogin.setNegativeButton("知道了", null);
				notLogin.create().show();
			}
			return null;
		}
	};
	
	/**
	 * Its loading calls onDownRefresh, which fetches comment_page and increments it, and its
	 * handling redraws lvComment, whose adapter must be a BaseAdapter.
	 */
	private NetRunnable reset = new NetRunnable() {

		@Override
		public void loading(View vOwner) {
			onDownRefresh();
		}

		@Override
		public String handling(View vOwner) {
			ListView list = (ListView) findViewById(R.id.lvComment);
			BaseAdapter adapter = (BaseAdapter) list.getAdapter();
			adapter.notifyDataSetChanged();
			return null;
		}
	};

	/**
	 * The returned strings "doctor" and "new" go back to the click-listener framework for these
	 * two views; every other branch returns null.
	 */
	@Override
	public String onClick(View v) {
		if (v.getId() == R.id.ivComment) {
			// Like llReply below, this opens the reply panel aimed at the topic itself, not at a
			// comment.
			commentTo = "0";
			findViewById(R.id.reply).setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.llBack) {
			finish();
		} else if (v.getId() == R.id.ivPost) {
			post(v);
		} else if (v.getId() == R.id.ivClose) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			findViewById(R.id.reply).setVisibility(View.GONE);
		} else if (v.getId() == R.id.ivPic) {
			popPopupWindowInActivity("pic", Gravity.BOTTOM, 0, 0);
		} else if (v.getId() == R.id.llDoctor) {
			return "doctor";
		} else if (v.getId() == R.id.llReply) {
			commentTo = "0";
			findViewById(R.id.reply).setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.llNewTopic) {
			return "new";
		}
		return null;
	}

	@Override
	public void beforeRefresh() {
		findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}

	/**
	 * Requests the next comment page and appends it through jsonComment, then advances
	 * comment_page.
	 */
	@Override
	public void onDownRefresh() {
		NetConnect net = NetConnect.getInstance();
		Map<String, String> params1 = new HashMap<String, String>();
		params1.put("type", "topic");
		params1.put("contentid", weibo_id);
		params1.put("page", comment_page + "");
		net.connect("get", "comments/Gcomments/", params1,
				jsonComment);
		comment_page++;
	}

	@Override
	public void afterRefresh() {
		findViewById(R.id.loading).setVisibility(View.GONE);
	}

	@Override
	public void bind() {

	}

	@Override
	public void afterTextChanged(EditText ed, Editable arg0) {
		// Swaps the post icon between its empty and non-empty images after each edit.
		if (ed.getText().toString().length() != 0) {
			((ImageView) findViewById(R.id.ivPost))
					.setImageResource(R.drawable.icon59);
		} else {
			((ImageView) findViewById(R.id.ivPost))
					.setImageResource(R.drawable.icon52);
		}
	}

	@Override
	public void beforeTextChanged(EditText arg0, CharSequence arg1, int arg2,
			int arg3, int arg4) {

	}

	@Override
	public void onTextChanged(EditText arg0, CharSequence arg1, int arg2,
			int arg3, int arg4) {

	}

	@Override
	public String onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// position is used directly as an index into listComment. Only comments that are not
		// replies themselves (is_reply "0") can be replied to.
		if (parent.getId() == R.id.lvComment) {
			if ("0".equals(listComment.get(position).getIs_reply())) {
				commentTo = listComment.get(position).getId();
				findViewById(R.id.reply).setVisibility(View.VISIBLE);
			}
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open reply panel; only when it is hidden does the screen close.
		View vReply = findViewById(R.id.reply);
		if(vReply.getVisibility() == View.VISIBLE){
			vReply.setVisibility(View.GONE);
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public String onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down event of Enter posts, so one press sends one comment, not two.
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER){
			post(v);
		}
		return null;
	}

}
