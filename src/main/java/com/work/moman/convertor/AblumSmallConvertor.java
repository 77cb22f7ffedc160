/*
 * Builds row maps for a grid of four string slots per row. object2Map is called with the row index
 * and slot pos, and puts the string under iv1..iv4 with a Click listener under the same key plus
 * "+". Click finds gallery, vf and tvBig in the activity that object2Map stored. On a tap it
 * selects the matching gallery item and flips vf back to child 0.
 */
package com.work.moman.convertor;

import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.work.moman.R;
import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.inter.MutiMapConvertor;
import com.lanterel.simples.listener.SimplesBaseOnClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AblumSmallConvertor implements MutiMapConvertor{

	private Map<String, Object> map = null;
	private String info = null;
	private SimplesBaseActivity activity = null;
	
	@Override
	public Map<String, Object> object2Map(Object obj,
			SimplesBaseActivity activity, int index, int pos, View emptyView) {
		// This must be set before any Click is built, because the Click constructor looks its
		// views up through this field.
		this.activity = activity;
		info = (String)obj;
		map = new HashMap<String, Object>();
		
		if(pos==0){
			map.put("iv1", info);
			// The flat item number is index*4+pos; for example, row 2, slot 1 gives 9. A pos
			// outside 0..3 leaves the map empty.
			map.put("iv1+", new Click(index*4+pos));
		}
		else if(pos==1){
			map.put("iv2", info);
			map.put("iv2+", new Click(index*4+pos));
		}
		else if(pos==2){
			map.put("iv3", info);
			map.put("iv3+", new Click(index*4+pos));
		}
		else if(pos==3){
			map.put("iv4", info);
			map.put("iv4+", new Click(index*4+pos));
		}
		return map;
	}

	@Override
	public void beforeComplete(View view, List<Object> obj,
			SimplesBaseActivity activity, int userIndex) {
		
	}
	
	public class Click implements SimplesBaseOnClickListener.OnClickListener{
		
		private int index = 0;
		private Gallery gallery = null;
		private ViewFlipper vf = null;
		private TextView tv = null;
		
		public Click(int index) {
			this.index = index;
			gallery = (Gallery)activity.findViewById(R.id.gallery);
			vf = (ViewFlipper)activity.findViewById(R.id.vf);
			tv = (TextView)activity.findViewById(R.id.tvBig);
		}

		@Override
		public String onClick(View v) {
			// The gallery moves to the tapped item first. The animations are then set before
			// setDisplayedChild, so this switch to child 0 uses them rather than whatever was set
			// before.
			gallery.setSelection(index);
			tv.setText("列表");
			vf.setInAnimation(activity, R.anim.in_to_left);
			vf.setOutAnimation(activity, R.anim.out_to_right);
			vf.setDisplayedChild(0);
			return null;
		}
		
	}

}
