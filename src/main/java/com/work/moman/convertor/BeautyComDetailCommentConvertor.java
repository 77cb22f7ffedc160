/*
 * Binds one comment in BeautyComDetailActivity to a row. object2Map fills the author, floor, text
 * and time. When the comment is a reply, it adds the quoted parent's floor, text and name, or a
 * hidden-comment notice if the parent object is missing. beforeComplete applies the same tests to
 * toggle the quote block, the comment icon and the image, so the map and the visibility stay in
 * step. Show, attached only when there is a picture, returns "show" on a tap.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.BeautyComDetailActivity;
import com.work.moman.R;
import com.work.moman.bean.BeautyComDetailCommentInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;

import java.util.HashMap;
import java.util.Map;

public class BeautyComDetailCommentConvertor implements MapConvertor{
	
	private Map<String, Object> map = null;
	private BeautyComDetailCommentInfo info = null;
	private BeautyComDetailActivity activity = null;

	@Override
	public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int index, View emptyView) {
		this.activity = (BeautyComDetailActivity)activity;
		info = (BeautyComDetailCommentInfo)obj;
		map = new HashMap<String, Object>();
		map.put("ivThumb", info.getThumb());
		map.put("tvName", info.getUname());
		map.put("tvFloor", info.getFloor());
		map.put("tvContent", info.getComment());
		map.put("tvTime", info.getcTime());
		// Only the exact "1" counts as a reply. With a null reply object, only tvPContent is set,
		// and it holds the notice.
		if("1".equals(info.getIs_reply())){
			if(info.getReply()==null){
				map.put("tvPContent", "该评论已被隐藏");
			}else{
				map.put("tvPFloor", info.getReply().getFloor());
				map.put("tvPContent", info.getReply().getComment());
				map.put("tvPName", info.getReply().getName());
			}
		}
		
		// The image and its "+" listener are added only for a non-null picture, matching the
		// visibility rule in beforeComplete.
		if(info.getPicture()!=null){
			map.put("ivImage", info.getPicture());
			map.put("ivImage+", new Show(info.getPicture()));
		}
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj,
			SimplesBaseActivity activity, int index) {
		info = (BeautyComDetailCommentInfo)obj;
		
		if(!"1".equals(info.getIs_reply())){
			view.findViewById(R.id.llPFloor).setVisibility(View.GONE);
			view.findViewById(R.id.ivComment).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.ivComment).setVisibility(View.GONE);
			view.findViewById(R.id.llPFloor).setVisibility(View.VISIBLE);
			// A reply flag with no reply object keeps llPFloor visible but hides llInfo. This
			// pairs with the notice-only map built in object2Map.
			if(info.getReply()==null)
				view.findViewById(R.id.llInfo).setVisibility(View.GONE);
			else
				view.findViewById(R.id.llInfo).setVisibility(View.VISIBLE);
		}
		
		if(info.getPicture()!=null)
			view.findViewById(R.id.ivImage).setVisibility(View.VISIBLE);
		else
			view.findViewById(R.id.ivImage).setVisibility(View.GONE);
	}
	
	public class Show implements SimplesBaseOnClickListener.OnClickListener{
		
		private String url = null;
		
		public Show(String url){
			this.url = url;
		}

		@Override
		public String onClick(View v) {
			return "show";
		}
		
	}

}
