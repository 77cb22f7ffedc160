/*
 * Maps one BeautyComMainInfo to a row with its main image, title, description and up to six user
 * pictures in iv1..iv6. object2Map stores the user count in size, and beforeComplete uses that
 * field to show the first size slots and hide the rest. beforeComplete must therefore follow the
 * object2Map call for the same item.
 */
package com.work.moman.convertor;

import android.view.View;

import com.work.moman.R;
import com.work.moman.bean.BeautyComMainInfo;
import com.work.moman.bean.BeautyComUsersInfo;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MapConvertor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeautyComMainConvertor implements MapConvertor {
	
	private BeautyComMainInfo info = null;
	private Map<String, Object> map = null;
	private List<BeautyComUsersInfo> users = null;
	private int size = 0;

	@Override
	public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int index, View emptyView) {
		info = (BeautyComMainInfo)obj;
		map = new HashMap<String, Object>();
		map.put("ivMain", info.getBurl());
		map.put("tvTitle", info.getName());
		map.put("tvDes", info.getDes());
		
		users = info.getUsers();
		// Users past the sixth are ignored, and a null users list throws here. For example, 4
		// users fill iv1..iv4 and leave iv5 and iv6 out of the map.
		size = users.size();
		if(size>=1)
			map.put("iv1", users.get(0).getPicture());
		if(size>=2)
			map.put("iv2", users.get(1).getPicture());
		if(size>=3)
			map.put("iv3", users.get(2).getPicture());
		if(size>=4)
			map.put("iv4", users.get(3).getPicture());
		if(size>=5)
			map.put("iv5", users.get(4).getPicture());
		if(size>=6)
			map.put("iv6", users.get(5).getPicture());
		
		return map;
	}

	@Override
	public void beforeComplete(View view, Object obj,
			SimplesBaseActivity activity, int index) {
		// Uses size from the last object2Map call, not obj. With 4 users, iv1..iv4 become visible
		// and iv5 and iv6 gone; with 0 users, all six are gone.
		if(size>=1)
			view.findViewById(R.id.iv1).setVisibility(View.VISIBLE);
		else 
			view.findViewById(R.id.iv1).setVisibility(View.GONE);
		
		if(size>=2)
			view.findViewById(R.id.iv2).setVisibility(View.VISIBLE);
		else 
			view.findViewById(R.id.iv2).setVisibility(View.GONE);
		
		if(size>=3)
			view.findViewById(R.id.iv3).setVisibility(View.VISIBLE);
		else 
			view.findViewById(R.id.iv3).setVisibility(View.GONE);
		
		if(size>=4)
			view.findViewById(R.id.iv4).setVisibility(View.VISIBLE);
		else 
			view.findViewById(R.id.iv4).setVisibility(View.GONE);
		
		if(size>=5)
			view.findViewById(R.id.iv5).setVisibility(View.VISIBLE);
		else 
			view.findViewById(R.id.iv5).setVisibility(View.GONE);
		
		if(size>=6)
			view.findViewById(R.id.iv6).setVisibility(View.VISIBLE);
		else 
			view.findViewById(R.id.iv6).setVisibility(View.GONE);
	}

}
