/*
 * Drives a two-level expandable list of categories for BeautyComFocusActivity. A category with no
 * sub-list is a leaf the user can follow or unfollow; a category with a sub-list opens a nested
 * list. Parent and child mapping pick the arrow icon from that leaf test and the activity's focus
 * set, and the before-complete hooks set the background and bold text. Focus posts an add or
 * remove request through NetConnect and, on success, updates the focus set and the row icon, while
 * Open toggles the nested list. childObject2Map uses the activity stored by parentObject2Map, so a
 * group must be mapped before its children.
 */
package com.work.moman.convertor;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.work.moman.BeautyComFocusActivity;
import com.work.moman.R;
import com.work.moman.bean.SortFormatInfo;
import com.work.moman.tools.NetConnect;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.ExpMapConvertor;
import com.lanterel.simples.inter.MapConvertor;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.net.SimplesBaseNet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SortFormatConvertor implements ExpMapConvertor {

	private SortFormatInfo info = null;
	private Map<String, Object> map = null;

	private BeautyComFocusActivity activity = null;
	private TextView tv = null;

	@Override
	public Map<String, Object> parentObject2Map(Object object, SimplesBaseActivity activity, int position,
			View converView) {
		this.activity = (BeautyComFocusActivity) activity;
		info = (SortFormatInfo) object;

		map = new HashMap<String, Object>();

		map.put("tvName", info.getName());
		// A null or empty sub-list marks a leaf: a followed leaf gets icon56 and an unfollowed one
		// icon55. A category with children gets icon42 whatever its focus state.
		if (info.getListSort() == null || info.getListSort().size() == 0) {
			if (this.activity.isFocus(info.getId())) {
				map.put("ivArrow", R.drawable.icon56);
			} else {
				map.put("ivArrow", R.drawable.icon55);
			}
		} else {
			map.put("ivArrow", R.drawable.icon42);
		}

		return map;
	}

	@Override
	public Map<String, Object> childObject2Map(Object object, SimplesBaseActivity activity, int groupposition,
			int childposition, View converView) {
		info = (SortFormatInfo) object;
		map = new HashMap<String, Object>();
		map.put("tvName", info.getName());

		// converView must be non-null in this method, because the arrow and nested-list views are
		// looked up in it and handed to the listeners.
		if (info.getListSort() == null || info.getListSort().size() == 0) {
			// Leaf category: clicking toggles the focus state
			map.put("lv", null);

			if (this.activity.isFocus(info.getId())) {
				map.put("ivArrow", R.drawable.icon56);
			} else {
				map.put("ivArrow", R.drawable.icon55);
			}

			// Focus keeps this row's own arrow view, so a finished request can change the icon
			// without rebinding the row.
			map.put("llChild", new Focus(info.getId(), (ImageView) converView.findViewById(R.id.ivArrow)));
		} else {
			// Category with sub-categories: clicking expands the nested list
			map.put("lv", new MapConvertor.SimplesListInfo(info.getListSort(), "ThirdConvertor",
					"activity_beauty_com_focus_list_c_c", -1, null));

			map.put("ivArrow", R.drawable.icon42);
			// Open captures this row's nested list view and flips it between visible and gone on
			// each tap.
			map.put("llChild", new Open(converView.findViewById(R.id.lv), info));
		}

		return map;
	}

	@Override
	public void beforeParentComplete(View view, Object object, SimplesBaseActivity activity, int position) {
		info = (SortFormatInfo) object;

		if (info.getListSort() == null || info.getListSort().size() == 0) {
			// Leaves get a grey background and categories with children a white one, the same rule
			// used for child rows.
			view.setBackgroundColor(Color.parseColor("#FFE5E1E1"));
		} else {
			view.setBackgroundColor(Color.WHITE);
		}
	}

	@Override
	public void beforeChildComplete(View view, Object object, SimplesBaseActivity activity, int groupposition,
			int childposition) {
		info = (SortFormatInfo) object;
		tv = (TextView) view.findViewById(R.id.tvName);
		if (info.getListSort() == null || info.getListSort().size() == 0) {
			view.setBackgroundColor(Color.parseColor("#FFE5E1E1"));
			tv.getPaint().setFakeBoldText(false);
		} else {
			view.setBackgroundColor(Color.WHITE);
			// Bold text marks child rows that have their own sub-list.
			tv.getPaint().setFakeBoldText(true);
		}

		// This runs after mapping, so each time a child is bound its nested list starts collapsed
		// and Open's first tap shows it.
		view.findViewById(R.id.lv).setVisibility(View.GONE);
	}

	/**
	 * Each Focus owns its own NetRunnable, so the request direction and reply state of one row
	 * never mix with another's.
	 */
	public class Focus implements SimplesBaseOnClickListener.OnClickListener {

		private String id = null;
		private ImageView iv = null;

		public Focus(String id, ImageView iv) {
			this.id = id;
			this.iv = iv;
		}

		@Override
		public String onClick(View v) {
			// handling depends on loading having run first, because it reads the state and bFocus
			// that loading sets.
			activity.simplesNetDone(v, focus);

			return null;
		}

		private NetRunnable focus = new NetRunnable() {

			// bFocus records which request was sent: false for add, true for remove. handling
			// therefore applies the outcome matching that request rather than re-reading the focus
			// set.
			private boolean bFocus = false;

			private String state = null;
			private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

				// A reply with no "state" field or invalid JSON leaves state null, as loading clears it.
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
				NetConnect connect = NetConnect.getInstance();
				Map<String, String> map = new HashMap<>();
				map.put("tagid", id);
				// Clearing state first means a reply that never sets it counts as a failure, not
				// as the previous click's result.
				state = null;

				// The current focus set decides the request. An unfollowed id posts to addTag and
				// a followed one to removeTag, both sending the id as "tagid".
				if (!activity.isFocus(id)) {
					bFocus = false;
					connect.connect("post", "sns2/addTag/", map, json);
				} else {
					bFocus = true;
					connect.connect("post", "sns2/removeTag/", map, json);
				}
			}

			@Override
			public String handling(View vOwner) {
				// Only state "000" counts as success. Any other value, or null, leaves the focus
				// set and the icon unchanged and shows no message.
				if ("000".equals(state)) {
					if (!bFocus) {
						Toast.makeText(activity, "已添加关注", Toast.LENGTH_SHORT).show();
						// The focus set and the icon change together, so the next mapping shows
						// the same icon: icon56 after adding and icon55 after removing.
						activity.setFocus(id);
						iv.setImageResource(R.drawable.icon56);
					} else {
						Toast.makeText(activity, "已取消关注", Toast.LENGTH_SHORT).show();
						activity.removeFocus(id);
						iv.setImageResource(R.drawable.icon55);
					}
				}
				return null;
			}
		};

	}

	public class Open implements SimplesBaseOnClickListener.OnClickListener {

		private View view = null;
		private SortFormatInfo info = null;

		public Open(View view, SortFormatInfo info) {
			this.view = view;
			this.info = info;
		}

		@Override
		public String onClick(View v) {
			if (view.getVisibility() == View.VISIBLE) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}

			return null;
		}
	}

}
