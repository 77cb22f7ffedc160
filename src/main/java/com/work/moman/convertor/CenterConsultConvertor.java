/*
 * Builds the row for one consult question, nesting its answers as an inner list drawn by
 * CenterConsultAnswerConvertor, and attaches an item-click handler to that inner list. Tapping an
 * answer runs a network job through the host CenterConsultActivity. loading posts the answer's
 * new_comment value, and the JSON reply sets a state code. handling, on "000", subtracts that
 * value from NewService.num and sends a NEW_CONSULT broadcast. The handler and its job share the
 * tapped position and the parsed state.
 */
package com.work.moman.convertor;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.work.moman.CenterConsultActivity;
import com.work.moman.bean.CenterConsultAnswer;
import com.work.moman.bean.CenterConsultInfo;
import com.work.moman.constant.Constant;
import com.work.moman.service.NewService;
import com.work.moman.tools.NetConnect;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.listener.SimplesBaseOnItemClickListener;
import com.lanterel.simples.net.SimplesBaseNet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterConsultConvertor implements MapConvertor {
	private CenterConsultInfo info = null;
	private Map<String, Object> map = null;

	@Override
	public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int position, View emptyView) {
		info = (CenterConsultInfo) obj;
		map = new HashMap<String, Object>();
		map.put("tvDate", info.getCdate());
		map.put("tvTitle", info.getTitle());
		// The inner list gets the answers, the name of the convertor that renders each answer and
		// the name of its row layout.
		map.put("lv", new SimplesListInfo(info.getAns(),
				"CenterConsultAnswerConvertor",
				"activity_center_consult_list_list",
				3, null));
		// Stored under "lv+" next to the "lv" entry; each question row gets its own listener bound
		// to its own info.
		map.put("lv+", new ItemClick(activity, info));
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj,
			SimplesBaseActivity activity, int position) {
	}

	/**
	 * One instance per question row; it keeps its own info and activity, so later rows converted
	 * by the outer class do not change it.
	 */
	public class ItemClick implements SimplesBaseOnItemClickListener.OnItemClickListener {
		private String qid = null;
		private String uid = null;
		private String thumb = null;
		private CenterConsultInfo info = null;
		private CenterConsultActivity aty = null;
		private int position=0;

		@Override
		public String onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Set before starting the job, because loading and handling index the answers with
			// this field.
			this.position=position;
			aty.simplesNetDone(parent, run);
			List<CenterConsultAnswer> ans = info.getAns();
			qid = info.getId();
			uid = ans.get(position).getUid();
			thumb = aty.thumb;

			return "answer";
		}

		public ItemClick(SimplesBaseActivity activity, CenterConsultInfo info) {
			// The host must be a CenterConsultActivity, or this cast throws ClassCastException.
			this.aty = (CenterConsultActivity) activity;
			this.info = info;
		}

		private NetRunnable run = new NetRunnable() {
			private String state = null;

			@Override
			public void loading(View vOwner) {
				NetConnect connect = NetConnect.getInstance();
				Map<String, String> map = new HashMap<String, String>();
				map.put("new_answer", info.getAns().get(position).getNew_comment());
				// Cleared before each request so a "000" left from an earlier tap on this question
				// cannot count when this reply fails to parse.
				state = null;
				connect.connect("post", "user/dealState/", map, json);
			}

			@Override
			public String handling(View vOwner) {
				if("000".equals(state)){
					// For example, new_comment "3" lowers NewService.num by 3; a non-numeric value
					// throws NumberFormatException.
					NewService.num-=Integer.valueOf(info.getAns().get(position).getNew_comment());
					aty.sendBroadcast(new Intent(Constant.NEW_CONSULT));
				}
				return null;
			}

			private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {
				@Override
				public void analyze(String json) {
					try {
						JSONObject jobj = new JSONObject(json);
						Log.d("..............", jobj.toString());
						// On a parse failure, state stays null, as loading clears it.
						state = jobj.getString("state");						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			};

		};

	}
}
