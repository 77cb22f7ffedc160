/*
 * Arranges an I_Adapter's views in col vertical columns side by side, dealing items round-robin.
 * setCol must run before any fill, because it builds the column array. setAdapter empties every
 * column and deals all items from column 0; refresh deals only items added since the last fill,
 * continuing the rotation through last_num and last_add_at. The public refresh field lets a
 * RefreshScrollView drive this: its threshold is a quarter of this view's measured height and its
 * reload calls refresh.
 */
package com.lanterel.simples.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.lanterel.simples.flag.I_Adapter_Widget;
import com.lanterel.simples.inter.I_Adapter;
import com.lanterel.simples.special.SimplesPXChanger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class WaterFall extends LinearLayout implements I_Adapter_Widget
{
	private int col = 0;
	private int divpx = 0;
	private LinearLayout [] group = null;
	private Context context = null;
	private I_Adapter adapter = null;
	private Map<String,I_Adapter> mapAdapter = new LinkedHashMap<String, I_Adapter>();

	//record last number
	private int last_num = 0;
	//record last position add
	private int last_add_at = 0;
	
	/**
	* refresh callback for RefreshScrollView
	*/
	public RefreshScrollView.I_Refresh refresh = new RefreshScrollView.I_Refresh() {
		
		@Override
		public void refreshData() {
			refresh();
		}
		
		@Override
		public int getRefreshHeight() {
			return getMeasuredHeight()/4;
		}
	};
	
	public WaterFall(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		this.context = context;
	}

	public WaterFall(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		this.context = context;
	}
/**
* set the cols for the WaterFall
* @param col the cols for WaterFall
* @param divdp div space,px will be changed by the api
*/
	public void setCol(int col,int divdp)
	{
		// divdp is converted from dp to pixels for the current display before the columns are
		// built.
		divpx = (int) new SimplesPXChanger().getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, divdp);
		
		this.col = col;
		removeAllViews();
		group = null;
		group = new LinearLayout[col];
		for(int i = 0;i<col;i++)
		{
			group[i] = new LinearLayout(context);
			LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
			// Every column except the last gets a right and bottom margin of divpx, leaving a gap
			// between neighbouring columns.
			if(i != col-1)
				param.setMargins(0, 0, divpx, divpx);
			group[i].setLayoutParams(param);
			group[i].setOrientation(LinearLayout.VERTICAL);
			addView(group[i]);
		}
	}
	@Override
	public void setAdapter(I_Adapter adapter)
	{
		this.adapter = adapter;
		int j = 0;
		for(int i = 0;i<col;i++)
		{
			group[i].removeAllViews();
		}
		for(int i = 0;i<adapter.getCount();i++)
		{
			group[j].addView(adapter.getView(i, this));
			// Example with col 3 and 7 items: the columns receive 0,1,2,0,1,2,0, so last_num is 7
			// and last_add_at 1.
			j = (j+1)%col;
		}
		last_num = adapter.getCount();
		last_add_at = j;
	}
	/**
	* add view when refresh
	*/
	public void refresh()
	{
		int size = adapter.getCount();
		int j = last_add_at;
		// Starts at the first item not yet shown: if the count grew from 7 to 9, items 7 and 8 go
		// to columns 1 and 2 and the next start is 0; a count that did not grow adds nothing.
		for(int i = last_num;i<size;i++)
		{
			group[j].addView(adapter.getView(i, this));
			j = (j+1)%col;
		}
		last_num = size;
		last_add_at = j;
	}
	
	/**
	* clear all view add before,then reload
	*/
	public void resetData()
	{
		setAdapter(adapter);
	}
	@Override
	public void addAdapter(String id, I_Adapter adapter) 
	{
		mapAdapter.put(id, adapter);
		
	}
	@Override
	public String getAdapterIdUsing() 
	{
		for(Map.Entry<String, I_Adapter>map:mapAdapter.entrySet())
		{
			if(adapter == map.getValue())
				return map.getKey();
		}
		return null;
	}
	@Override
	public void setAdapter(String id)
	{
		setAdapter(mapAdapter.get(id));
	}
	@Override
	public void setDefaultAdapter()
	{
		Iterator<Map.Entry<String, I_Adapter>> iter = mapAdapter.entrySet().iterator();
		if(iter.hasNext())
		{
			Map.Entry<String, I_Adapter> entry = iter.next();
			setAdapter(entry.getValue());
		}
	}
	
	
}
