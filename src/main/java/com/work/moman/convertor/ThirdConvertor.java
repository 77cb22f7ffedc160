/*
 * Binds a second-level tag to its name and a follow-state arrow, and lets a click on the row
 * toggle following through a network request. The arrow icon is chosen from the activity's isFocus
 * at bind time. A click passes the Focus listener's NetRunnable to activity.simplesNetDone. Its
 * loading step posts addTag or removeTag. Its handling step, on state "000", updates the
 * activity's focus set and swaps the arrow. The host must be a BeautyComFocusActivity.
 */
package com.work.moman.convertor;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.work.moman.BeautyComFocusActivity;
import com.work.moman.R;
import com.work.moman.bean.SortFormatInfo;
import com.work.moman.tools.NetConnect;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.net.SimplesBaseNet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题、话题等所选的二级标签的适配器
 */
public class ThirdConvertor implements MapConvertor {
	//数据化后的JOSN数据集合
	private Map<String, Object> map = null;
	//数据JOSN
	private SortFormatInfo info = null;
	// Activity引用
	private BeautyComFocusActivity activity = null;
	
	@Override
	public Map<String, Object> object2Map(Object obj, SimplesBaseActivity activity, int eventID, View viewSource) {
		this.activity = (BeautyComFocusActivity)activity;
		info  = (SortFormatInfo) obj;
		map = new HashMap<String, Object>();
		map.put("tvName", info.getName());
		// viewSource must contain an ImageView with id ivArrow. The listener keeps it so it can swap
		// the arrow after the request finishes.
		map.put("llChild", new Focus(info.getId(),(ImageView)viewSource.findViewById(R.id.ivArrow)));
		// icon56 marks a followed tag and icon55 an unfollowed one; handling applies the same pair
		// after a successful toggle.
		if(this.activity.isFocus(info.getId())){
			map.put("ivArrow", R.drawable.icon56);
		}else{
			map.put("ivArrow", R.drawable.icon55);
		}
		return map;
	}
	
	public class Focus implements SimplesBaseOnClickListener.OnClickListener{
		private String id = null;
		private ImageView iv = null;
		
		public Focus(String id, ImageView iv){
			this.id = id;
			this.iv = iv;
		}
		
		/**
		 * There is one runner per Focus listener, so bFocus persists across repeated clicks on the
		 * same item; state is cleared before each request.
		 */
		private NetRunnable focus = new NetRunnable(){
			private boolean bFocus = false;
			
			private String state = null;
			private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {
				@Override
				public void analyze(String data) {
					try {
						JSONObject json = new JSONObject(data);
						// If parsing fails or the key is absent, state keeps the null set in
						// loading, so handling changes nothing.
						state = json.getString("state");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
	
			@Override
			public void loading(View vOwner) {
				NetConnect connect = NetConnect.getInstance();
				Map<String, String> map = new HashMap<String, String>();
				map.put("tagid", id);
				state = null;
				// The request is chosen from isFocus at click time, not at bind time. bFocus
				// records which request was sent, false for add and true for remove, so handling
				// knows which way the toggle went.
				if(activity.isFocus(id)==false){
					bFocus = false;
					connect.connect("post", "sns2/addTag/", map, json);
				}else{
					bFocus = true;
					connect.connect("post", "sns2/removeTag/", map, json);
				}
			}
	
			@Override
			public String handling(View vOwner) {
				// Only the exact string "000" counts as success. Any other or null state shows no
				// toast and leaves the focus set and icon unchanged.
				if("000".equals(state)){
					if(bFocus == false){
						Toast.makeText(activity, "已添加关注", Toast.LENGTH_SHORT).show();
						activity.setFocus(id);
						iv.setImageResource(R.drawable.icon56);
					}else{
						Toast.makeText(activity, "已取消关注", Toast.LENGTH_SHORT).show();
						activity.removeFocus(id);
						iv.setImageResource(R.drawable.icon55);
					}
				}
				return null;
			}
		
		};
		
		@Override
		public String onClick(View v) {
			// The activity runs the request with the clicked view as owner; null is returned as
			// the click result.
			activity.simplesNetDone(v, focus);
			return null;
		}
	}

	@Override
	public void beforeComplete(View view, Object obj, SimplesBaseActivity activity, int eventID) {
	}
}
