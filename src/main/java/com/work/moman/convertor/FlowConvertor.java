/*
 * Turns feed items for MainActivity into rows with a picture URL, text and a click listener on the
 * whole "ll" container. The listener sends a Umeng analytics event chosen by the activity's
 * current index, then returns the "detail" tag. The activity reference is replaced on every mapped
 * row and read by every Click of this convertor.
 */
package com.work.moman.convertor;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.work.moman.MainActivity;
import com.work.moman.bean.FlowInfo;
import com.work.moman.constant.Constant;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class FlowConvertor implements MapConvertor {

	private FlowInfo info = null;
	private Map<String, Object> map = null;

	private ImageView iv = null;
	private View v = null;

	private MainActivity activity = null;

	@Override
	public Map<String, Object> object2Map(Object object, SimplesBaseActivity activity, int position, View converView) {
		// This cast requires the list to be hosted by MainActivity; any other activity throws
		// ClassCastException on the first row.
		this.activity = (MainActivity) activity;

		info = (FlowInfo) object;
		map = new HashMap<String, Object>();

		map.put("iv", info.getUrl());
		map.put("tv", info.getContent());

		map.put("ll", new Click(info.getWeibo_id()));

		return map;
	}

	@Override
	public void beforeComplete(View view, Object object, SimplesBaseActivity activity, int position) {

	}

	public class Click implements SimplesBaseOnClickListener.OnClickListener {

		private String id = null;

		public Click(String id) {
			this.id = id;
		}

		@Override
		public String onClick(View v) {
			// Report a detail-view event for the current tab
			switch (FlowConvertor.this.activity.index) {
			// Each index from 0 to 6 sends exactly one event constant; for example, index 3 sends
			// UMENG_SSXQ.
			case 0:
				MobclickAgent.onEvent(FlowConvertor.this.activity, Constant.UMENG_ZRXXQ);
				break;
			case 1:
				MobclickAgent.onEvent(FlowConvertor.this.activity, Constant.UMENG_DPXQ);
				break;
			case 2:
				MobclickAgent.onEvent(FlowConvertor.this.activity, Constant.UMENG_CZXQ);
				break;
			case 3:
				MobclickAgent.onEvent(FlowConvertor.this.activity, Constant.UMENG_SSXQ);
				break;
			case 4:
				MobclickAgent.onEvent(FlowConvertor.this.activity, Constant.UMENG_MFXQ);
				break;
			case 5:
				MobclickAgent.onEvent(FlowConvertor.this.activity, Constant.UMENG_MJXQ);
				break;
			case 6:
				MobclickAgent.onEvent(FlowConvertor.this.activity, Constant.UMENG_HFXQ);
				break;
			// Any other index sends no event, but the click still returns "detail".
			default:
				break;
			}
			return "detail";
		}

	}

}
