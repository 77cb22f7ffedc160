/*
 * Loads the tags the user follows into listFocus, then builds a three-level category tree in
 * listSort from MainActivity.listSort. isFocus, setFocus and removeFocus then keep listFocus in
 * step locally as tags are followed or dropped.
 */
package com.work.moman;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.work.moman.bean.BeautyComFocusedInfo;
import com.work.moman.bean.SortFormatInfo;
import com.work.moman.bean.SortInfo;
import com.work.moman.tools.NetConnect;
import com.lanterel.simples.inter.NetLoader;
import com.lanterel.simples.net.SimplesBaseNet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyComFocusActivity extends BaseActivity implements NetLoader {

	private List<SortFormatInfo> listSort = null;
	private List<BeautyComFocusedInfo> listFocus = new ArrayList<BeautyComFocusedInfo>();

	@Override
	protected void getData(Intent intent) {

	}

	@Override
	protected void init() {}

	/**
	 * Roots are entries whose pid is "0", the second level holds children of roots, and the third
	 * level holds children of second-level entries with a null child list. Deeper entries are
	 * dropped: with 1 (pid 0), 2 (pid 1), 3 (pid 2) and 4 (pid 3), the tree is 1 > 2 > 3 and 4 is
	 * left out. Each level rescans the whole source list.
	 */
	private void format() {
		List<SortInfo> list = MainActivity.listSort;
		listSort = new ArrayList<SortFormatInfo>();
		for (SortInfo sort : list) {
			if (sort.getPid().equals("0")) {
				SortFormatInfo sFormat = new SortFormatInfo();
				sFormat.setId(sort.getId());
				sFormat.setName(sort.getName());
				sFormat.setListSort(new ArrayList<SortFormatInfo>());
				listSort.add(sFormat);
			}
		}
		for (SortFormatInfo sF : listSort) {
			for (SortInfo sort : list) {
				if (sF.getId().equals(sort.getPid())) {
					SortFormatInfo sFormat = new SortFormatInfo();
					sFormat.setId(sort.getId());
					sFormat.setName(sort.getName());
					sFormat.setListSort(new ArrayList<SortFormatInfo>());
					sF.getListSort().add(sFormat);
				}
			}
		}
		for (SortFormatInfo sF2 : listSort) {
			for (SortFormatInfo sF3 : sF2.getListSort()) {
				for (SortInfo sort : list) {
					if (sF3.getId().equals(sort.getPid())) {
						SortFormatInfo sFormat = new SortFormatInfo();
						sFormat.setId(sort.getId());
						sFormat.setName(sort.getName());
						sFormat.setListSort(null);
						sF3.getListSort().add(sFormat);
					}
				}
			}
		}
	}

	@Override
	public void beforeLoading() {

	}

	private SimplesBaseNet.OnAnalyzeJSON json = new SimplesBaseNet.OnAnalyzeJSON() {

		@Override
		public void analyze(String data) {
			try {
				JSONObject jData = new JSONObject(data);
				listFocus.addAll(JSON.parseArray(jData.getString("data"),
						BeautyComFocusedInfo.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void netLoading() {
		NetConnect net = NetConnect.getInstance();
		// Passes no parameters, and the response replaces nothing: tags are appended to whatever
		// listFocus already holds.
		net.connect("get", "items/getMyTag/", null, json);
		format();
	}

	public boolean isFocus(String tagid) {
		boolean focused = false;
		for (BeautyComFocusedInfo bcf : listFocus) {
			if (bcf.getTagid().equals(tagid)) {
				focused = true;
				break;
			}
		}
		return focused;
	}

	/**
	 * Adds without a duplicate check; after two calls with one tagid, removeFocus must run twice
	 * to clear it, since it drops only the first match.
	 */
	public void setFocus(String tagid) {
		BeautyComFocusedInfo bcf = new BeautyComFocusedInfo();
		bcf.setTagid(tagid);
		listFocus.add(bcf);
	}

	public void removeFocus(String tagid) {
		for (int i = 0; i < listFocus.size(); i++) {
			if (listFocus.get(i).getTagid().equals(tagid)) {
				listFocus.remove(i);
				break;
			}
		}
	}

}
