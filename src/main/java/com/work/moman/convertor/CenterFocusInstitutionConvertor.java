/*
 * Renders one followed institution as a list row with a swipe-revealed cancel button and a tap
 * that opens its detail page. object2Map fills name, address and star entries and stores a Cancel
 * listener under tvCancel. beforeComplete only installs the touch listener and leaves tvCancel's
 * visibility as the row already had it. Cancel posts the row's user id as followuser through
 * NetConnect. A "000" state removes the entry from listInstitution in the host CenterFocusActivity
 * and refreshes the adapter.
 */
package com.work.moman.convertor;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.work.moman.CenterFocusActivity;
import com.work.moman.InstitutionDetailActivity;
import com.work.moman.R;
import com.work.moman.bean.CenterFocusInstitutionInfo;
import com.work.moman.tools.MyTools;
import com.work.moman.tools.NetConnect;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;
import com.lanterel.simples.inter.NetRunnable;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;
import com.lanterel.simples.net.SimplesBaseNet;
import com.lanterel.simples.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterFocusInstitutionConvertor implements MapConvertor {
	private CenterFocusInstitutionInfo info = null;
	private Map<String, Object> map = null;
	private MyTools tools = new MyTools();
	/**
	 * Stored by object2Map for the touch listener, which starts the detail page from it rather
	 * than from beforeComplete's own activity argument.
	 */
	private SimplesBaseActivity activity = null;

	@Override
	public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int position, View emptyView) {
		this.activity = activity;
		info = (CenterFocusInstitutionInfo) obj;
		map = new HashMap<String, Object>();
		map.put("ivThumb", info.getThumb());
		map.put("tvName", info.getName());
		map.put("tvAddress", info.getAddress());

		// Integer division: grade "43" gives 4 stars. A null or non-numeric grade throws
		// NumberFormatException.
		int rate = Integer.valueOf(info.getGrade()) / 10;
		// MyTools.addStarMap receives the computed rate and the map to put its star entries into.
		tools.addStarMap(activity, map, rate);
		// The cast needs a CenterFocusActivity host, else it throws ClassCastException.
		map.put("tvCancel", new Cancel((CenterFocusActivity) activity, position,
				info.getUser_id()));
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj,
			SimplesBaseActivity activity, int position) {
		// Read straight from obj into a final local, since the listener runs later and must open
		// this row's page.
		final String rowUid = ((CenterFocusInstitutionInfo) obj).getUser_id();

		view.setLongClickable(true);
		// Swiping right shows the cancel button, swiping back hides it, a tap opens the detail page
		view.setOnTouchListener(new View.OnTouchListener() {
			private float ax = 0;
			private Animation animIn = null;
			private Animation animOut = null;
			private View view = null;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Loaded lazily on the first touch and then reused for every later touch on this
				// row.
				if (animIn == null || animOut == null) {
					animIn = AnimationUtils.loadAnimation(v.getContext(),
							R.anim.in_to_right);
					animOut = AnimationUtils.loadAnimation(v.getContext(),
							R.anim.out_to_right);
				}
				// ACTION_DOWN only records the start x; all decisions happen on ACTION_UP, and
				// other actions are ignored.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ax = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					view = v.findViewById(R.id.tvCancel);
					// A rightward move over 20, such as 150 to 175, shows a hidden button with
					// animIn. A move of 20 or less, including a leftward one such as 150 to 100,
					// hides a shown button with animOut, or opens the detail page if the button is
					// hidden.
					if (event.getX() - ax > 20
							&& view.getVisibility() == View.GONE) {
						view.setVisibility(View.VISIBLE);
						view.startAnimation(animIn);
					} else if (event.getX() - ax <= 20
							&& view.getVisibility() == View.VISIBLE) {
						view.setVisibility(View.GONE);
						view.startAnimation(animOut);
					} else if (event.getX() - ax <= 20) {
						// The institution opens in InstitutionDetailActivity, keyed by its user_id.
						Intent intent = new Intent(
								CenterFocusInstitutionConvertor.this.activity,
								InstitutionDetailActivity.class);
						intent.putExtra("uid", rowUid);
						CenterFocusInstitutionConvertor.this.activity
								.startActivity(intent);
						CenterFocusInstitutionConvertor.this.activity
								.overridePendingTransition(
										R.anim.in_to_right, R.anim.out_to_left);
					}
				}
				// Returning false lets the event continue to the view's own handling.
				return false;
			}
		});
	}

	/**
	 * Holds the position and user id of the row it was built for.
	 */
	public class Cancel implements SimplesBaseOnClickListener.OnClickListener {
		private String uid = null;
		private int position = 0;
		private CenterFocusActivity activity = null;

		public Cancel(CenterFocusActivity activity, int position, String uid) {
			this.activity = activity;
			this.uid = uid;
			this.position = position;
		}

		@Override
		public String onClick(View v) {
			activity.showLoading();
			// The clicked view passed here comes back to handling as vOwner.
			activity.simplesNetDone(v, run);
			return null;
		}

		private NetRunnable run = new NetRunnable() {
			private String state = null;

			@Override
			public void loading(View vOwner) {
				NetConnect connect = NetConnect.getInstance();
				Map<String, String> map = new HashMap<String, String>();
				map.put("followuser", uid);
				// Same endpoint and parameter as the doctor list's Cancel.
				connect.connect("post", "sns/plus/", map, json);
			}

			@Override
			public String handling(View vOwner) {
				if ("000".equals(state)) {
					// position indexes listInstitution as it stood when the row was converted.
					activity.listInstitution.remove(position);
					vOwner.setVisibility(View.GONE);

					ListView lv = (ListView) activity.findViewById(R.id.lv);
					BaseAdapter adapter = (BaseAdapter) lv.getAdapter();
					adapter.notifyDataSetChanged();
					// The loading indicator shown in onClick is dismissed here.
					activity.dismissLoading();
				}
				return null;
			}

			private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {
				@Override
				public void analyze(String json) {
					JSONObject jobj;
					try {
						jobj = new JSONObject(json);
						// On a JSONException, state keeps whatever it held before, so handling
						// sees that older value.
						state = jobj.getString("state");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
		};
	}
}
