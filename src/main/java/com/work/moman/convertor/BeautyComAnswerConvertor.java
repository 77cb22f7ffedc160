/*
 * Binds one BeautyComAnswerInfo to a row in BeautyComDetailActivity. object2Map fills the text and
 * image keys, attaches listeners under keys, and nests the answer's talks as an inner list
 * rendered by BeautyComDetailTalksConvertor. beforeComplete shows or hides the verify icon and the
 * talks block. Next fetches more talks through the activity's simplesNetDone: loading() sends the
 * request with json as its parser, analyze() appends the parsed talks and advances the page, and
 * handling() hides the spinner and refreshes the inner list. Consult, Order and Detail only return
 * a fixed string.
 */
package com.work.moman.convertor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.work.moman.BeautyComDetailActivity;
import com.work.moman.R;
import com.work.moman.bean.BeautyComAnswerInfo;
import com.work.moman.bean.BeautyComDetailTalksInfo;
import com.work.moman.tools.NetConnect;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.listener.SimplesBaseOnItemClickListener;
import com.lanterel.simples.net.SimplesBaseNet;
import com.lanterel.simples.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyComAnswerConvertor implements MapConvertor {

	private BeautyComAnswerInfo info = null;
	private Map<String, Object> map = null;
	private BeautyComDetailActivity activity = null;
	
	@Override
	public Map<String, Object> object2Map(Object obj, SimplesBaseActivity activity,
			int index, View emptyView) {
		// The cast means this convertor works only inside BeautyComDetailActivity. Next later
		// reads activity.topic through this field.
		this.activity = (BeautyComDetailActivity)activity;
		info = (BeautyComAnswerInfo)obj;
		map = new HashMap<String, Object>();
		
		map.put("ivThumb", info.getThumb());
		map.put("tvName", info.getUname());
		map.put("tvTime", info.getCdate());
		map.put("tvAddress", info.getCompany());
		map.put("tvContent", info.getContent());
		map.put("tvConsult", new Consult(info.getUid(), info.getUname()));
		map.put("tvOrder", new Order(info.getUid()));
		MapConvertor.SimplesListInfo sli = new MapConvertor.SimplesListInfo(info.getListTalks(), "BeautyComDetailTalksConvertor",
				"activity_beauty_com_detail_list_list",-1,null);
		map.put("lv", sli);
		
		// A "more" link is attached only when the answer already has at least one talk. Next keeps
		// the lv and llLoading views found in emptyView and updates them after each load.
		if(info.getListTalks()!=null&&info.getListTalks().size()!=0)
			map.put("tvNext", new Next(info, (ListView)emptyView.findViewById(R.id.lv),emptyView.findViewById(R.id.llLoading)));
		
		
		map.put("llDetail", new Detail(info.getUid()));
		// The "+" suffix carries the listener for the inner list, the same key pattern used for
		// click listeners elsewhere.
		map.put("lv+", new ItemDetail(info.getUid(),info));
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj, SimplesBaseActivity activity,
			int index) {
		info = (BeautyComAnswerInfo)obj;
		// Any value other than the exact string "1", including null, hides the icon. Both branches
		// set visibility, so the result never depends on the view's earlier state.
		if(!"1".equals(info.getVerify()))
			view.findViewById(R.id.ivVerify).setVisibility(View.GONE);
		else 
			view.findViewById(R.id.ivVerify).setVisibility(View.VISIBLE);
		
		// A null or empty talks list hides the whole talks block, which matches the rule for
		// attaching Next in object2Map.
		if(info.getListTalks()==null||info.getListTalks().size()==0)
			view.findViewById(R.id.llTalks).setVisibility(View.GONE);
		else
			view.findViewById(R.id.llTalks).setVisibility(View.VISIBLE);
		
	}
	
	public class Next implements SimplesBaseOnClickListener.OnClickListener{

		private BeautyComAnswerInfo info = null;
		private ListView lv = null;
		private View loading = null;
		
		public Next(BeautyComAnswerInfo info,ListView lv,View loading){
			this.info = info;
			this.lv = lv;
			this.loading = loading;
		}
		
		/**
		 * Run through activity.simplesNetDone from onClick. loading() builds and sends the
		 * request, and handling() updates the views.
		 */
		private NetRunnable load = new NetRunnable() {
			
			@Override
			public String handling(View vOwner) {
				loading.setVisibility(View.GONE);
				// The inner list's adapter must be a BaseAdapter for this cast. It is refreshed in
				// place so the talks appended in analyze() appear.
				BaseAdapter adapter = (BaseAdapter)lv.getAdapter();
				adapter.notifyDataSetChanged();
				return null;
			}
			
			@Override
			public void loading(View vOwner) {
				NetConnect connect = NetConnect.getInstance();
				Map<String, String> map = new HashMap<String, String>();
				// qid is read from the activity's topic at request time, and uid from this answer.
				map.put("qid", activity.topic.getQid());
				map.put("uid", info.getUid());
				// The current page is sent; the counter moves on only once its talks have come.
				map.put("page", info.getPage()+"");
				connect.connect("get", "doctorV2/gettalks/", map, json);
			}
		};
		
		private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {
			
			@Override
			public void analyze(String json) {
				try {
					JSONObject jsonObj = new JSONObject(json);
					// Parses the "data" array into BeautyComDetailTalksInfo items and appends
					// them. info.next() runs only after the append succeeds, so a JSONException
					// leaves the page unchanged and the same page is requested on the next tap. An
					// empty array still advances the page.
					info.getListTalks().addAll(JSON.parseArray(jsonObj.getString("data"), BeautyComDetailTalksInfo.class));
					info.next();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		@Override
		public String onClick(View v) {
			// The spinner is shown before the request starts and hidden again in handling().
			loading.setVisibility(View.VISIBLE);
			activity.simplesNetDone(v, load, false);
			return null;
		}
		
	}
	
	public class Consult implements SimplesBaseOnClickListener.OnClickListener{
		
		private String did = null;
		private String doctor = null;
		
		public Consult(String did,String doctor){
			this.did = did;
			this.doctor = doctor;
		}

		@Override
		public String onClick(View v) {
			return "consult";
		}
		
	}
	
	public class Order implements SimplesBaseOnClickListener.OnClickListener{
		
		private String uid = null;
		
		public Order(String uid){
			this.uid = uid;
		}

		@Override
		public String onClick(View v) {
			return "order";
		}
		
	}
	
	public class Detail implements SimplesBaseOnClickListener.OnClickListener{
		
		private String id = null;
		
		public Detail(String id){
			this.id = id;
		}

		@Override
		public String onClick(View v) {
			return "detail";
		}
		
	}
	
	public class ItemDetail implements SimplesBaseOnItemClickListener.OnItemClickListener{
		
		private String id = null;
		private BeautyComAnswerInfo info = null;
		
		public ItemDetail(String id,BeautyComAnswerInfo info){
			this.id = id;
			this.info = info;
		}

		@Override
		public String onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes info.getListTalks(), so the inner list must show that list in the
			// same order. A talk whose fuid equals the answer's uid yields "detail"; any other
			// talk yields null.
			BeautyComDetailTalksInfo detailTalksInfo = info.getListTalks().get(position);
			if(detailTalksInfo.getFuid().equals(info.getUid()))
				return "detail";
			return null;
		}
		
	}

}
