/*
 * Shows an I_Adapter's views in one horizontally scrolling row. Every constructor builds an inner
 * horizontal LinearLayout, vertically centred, and each setAdapter refills it with one view per
 * adapter position. Adapters can also be registered under string ids in insertion order, then
 * chosen by id, taken as the first registered, or mapped back to their id.
 */
package com.lanterel.simples.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lanterel.simples.flag.I_Adapter_Widget;
import com.lanterel.simples.inter.I_Adapter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HorizontalBar extends HorizontalScrollView implements I_Adapter_Widget 
{
	private LinearLayout group = null;
	private I_Adapter adapter = null;
	private Map<String,I_Adapter> mapAdapter = new LinkedHashMap<String, I_Adapter>();
	
	public HorizontalBar(Context context) 
	{
		super(context);
		initGroup(context);
	}

	public HorizontalBar(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initGroup(context);
	}

	public HorizontalBar(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initGroup(context);
	}
	private void initGroup(Context context)
	{
		group = new LinearLayout(context);
		group.setOrientation(LinearLayout.HORIZONTAL);
		group.setGravity(Gravity.CENTER_VERTICAL);
	}
	@Override
	public void setAdapter(I_Adapter adapter) 
	{
		this.adapter = adapter;
		show();
	}
	/**
	 * The row is emptied, refilled, and only then attached if it has no parent yet; a
	 * HorizontalScrollView accepts a single direct child, so adding the row a second time would
	 * throw.
	 */
	private void show()
	{
		//clear all
		group.removeAllViews();
		//then load
		int count = adapter.getCount();
		for(int i = 0;i<count;i++)
		{
			// Each view is created with this scroll view as the parent argument but is added to
			// the inner row.
			View view = adapter.getView(i, this);
			group.addView(view);
		}
		//attach the group only once
		if(group.getParent() == null)
			addView(group);
	}

	@Override
	public void addAdapter(String id, I_Adapter adapter) 
	{
		mapAdapter.put(id, adapter);
	}

	@Override
	public String getAdapterIdUsing() 
	{
		for(Map.Entry<String, I_Adapter> map:mapAdapter.entrySet())
		{
			// Reference comparison in insertion order; null when the shown adapter is not among
			// the registered ones.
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
		// Takes the first entry added. An empty map does nothing.
		Iterator<Map.Entry<String, I_Adapter>> iter = mapAdapter.entrySet().iterator();
		if(iter.hasNext())
		{
			Map.Entry<String, I_Adapter> entry = iter.next();
			setAdapter(entry.getValue());
		}
		
	}
}
