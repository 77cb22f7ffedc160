/*
 * Turns each chat message of a conversation into a row map and chooses its layout. The row shows
 * either the partner's name and thumbnail or "我" with the user's thumbnail. Both methods load the
 * partner's uid, name and thumbnail and the user's thumbnail from CenterTalkActivity on first use.
 * Both compare each message's sender id with that uid, so a row's layout and its labels always
 * agree.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.CenterTalkActivity;
import com.work.moman.bean.CenterTalkDetailInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.SuperMapConvertor;

import java.util.HashMap;
import java.util.Map;

public class CenterTalkDetailConvertor implements SuperMapConvertor {

	private CenterTalkDetailInfo info = null;
	private String uid = null;
	private String uName = null;
	private String docThumb = null;
	private String userThumb = null;
	private CenterTalkActivity aty = null;

	private Map<String, Object> map = null;

	@Override
	public Map<String, Object> object2Map(Object object, SimplesBaseActivity activity, int position, View converView) {
		// A null uid means nothing is loaded yet. Whichever method runs first fills all four
		// cached values, and they are never refreshed afterwards.
		if (uid == null) {
			aty = (CenterTalkActivity) activity;
			uid = aty.info.getUid();
			uName = aty.info.getUname();
			docThumb = aty.info.getThumb();
			userThumb = aty.thumb;
		}

		info = (CenterTalkDetailInfo) object;
		map = new HashMap<String, Object>();
		map.put("tvContent", info.getContent());
		map.put("tvDate", info.getcTime());

		// A message whose fuid equals the partner uid gets the partner's name and thumbnail. Any
		// other sender, including a null fuid, is shown as the user.
		if (uid.equals(info.getFuid())) {
			map.put("tvName", uName);
			map.put("ivThumb", docThumb);
		} else {
			map.put("tvName", "我");
			map.put("ivThumb", userThumb);
		}

		return map;
	}

	@Override
	public void beforeComplete(View view, Object object, SimplesBaseActivity activity, int position) {

	}

	// Layout 1 for messages sent by the other party, 0 for the user's own
	@Override
	public int getLayoutIndex(Object object, SimplesBaseActivity activity, int position) {
		// This is the same lazy load as in object2Map, so the layout can be chosen before any row
		// has been mapped.
		if (uid == null) {
			aty = (CenterTalkActivity) activity;
			uid = aty.info.getUid();
			uName = aty.info.getUname();
			docThumb = aty.info.getThumb();
			userThumb = aty.thumb;
		}

		info = (CenterTalkDetailInfo) object;

		return uid.equals(info.getFuid()) ? 1 : 0;
	}

}
