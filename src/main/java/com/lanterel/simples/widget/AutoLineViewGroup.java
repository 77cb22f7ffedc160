/*
 * Places its children left to right and starts a new row whenever the next child would pass the
 * available width, the way text wraps. onMeasure and onLayout walk the children with the same wrap
 * test, so the measured height matches where the children end up. Children come from an I_Adapter,
 * set directly or picked by id from adapters registered in insertion order.
 */
package com.lanterel.simples.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanterel.simples.flag.I_Adapter_Widget;
import com.lanterel.simples.inter.I_Adapter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AutoLineViewGroup extends ViewGroup implements I_Adapter_Widget
{
	//use map to keep I_Adapter
	private Map<String,I_Adapter> mapAdapter = new LinkedHashMap<String, I_Adapter>();
	//the I_Adapter using now
	private I_Adapter adapter = null;
	public AutoLineViewGroup(Context context) {
		super(context);
	}

	public AutoLineViewGroup(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
	}
	//overwrite the method
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		int left = 0;
		int m_height = 0;
		// Only the size part of the spec is used, whatever its mode, both as the wrap width and as
		// the width this view reports.
		int max_width = MeasureSpec.getSize(widthMeasureSpec);
		int max_height = 0;
		for(int i = 0;i<count;i++)
		{
			//get child
			View view = getChildAt(i);
			int width = 0;
			int height = 0;
			// A spec of 0 is UNSPECIFIED with size 0, so each child takes its natural size
			// regardless of this view's width; onLayout reuses these measured sizes.
			view.measure(0, 0);
			width = view.getMeasuredWidth();
			height = view.getMeasuredHeight();
			// Example with width 300 and children 120x40, 120x60, 120x50: the first two fit (left
			// 240, m_height 60), the third would reach 360, so 60 is banked, left becomes 120 and
			// m_height 50, and the final row brings the height to 110.
			if(left+width <= max_width)
			{
				//zoom to right
				left += width;
				if(m_height < height)
					m_height = height;
			}
			else {
				max_height += m_height;
				//the child starts the next line
				left = width;
				m_height = height;
			}
		}
		// Rows are banked only when a later child wraps, so the last open row is added here; with
		// no children the height stays 0.
		max_height += m_height;
		
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), max_height);
	}
	//overwrite the method
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		int top = 0;
		int count = getChildCount();
		//the height to move next time
		int height_max = 0;
		for(int i = 0;i<count;i++)
		{
			View view = getChildAt(i);
			int width = view.getMeasuredWidth();
			int height = view.getMeasuredHeight();
			// Wraps against r - l, the width this view was laid out with.
			if(left+width <= r - l)
			{
				//zoom to right
				if(height_max < height)
					height_max = height;
				view.layout(left, top, left+width, top+height);
			}
			else {
				//zoom in next line
				top += height_max;
				left = 0;
				view.layout(left, top, left+width, top+height);
				//height of the new line
				height_max = height;
			}
			//move
			left += width;
		}
	}
	@Override
	public void setAdapter(I_Adapter adapter) 
	{
		this.adapter = adapter;
		show();
	}
	private void show()
	{
		//clear all
		removeAllViews();
		//then load
		int count = adapter.getCount();
		for(int i = 0;i<count;i++)
		{
			addView(adapter.getView(i, this));
		}
	}
	@Override
	public void addAdapter(String id, I_Adapter adapter) 
	{
		mapAdapter.put(id, adapter);
	}
	@Override
	public void setAdapter(String id)
	{
		setAdapter(mapAdapter.get(id));
	}
	@Override
	public String getAdapterIdUsing() 
	{
		// Reference comparison in insertion order, so an adapter registered under two ids reports
		// the id added first; null when the current adapter is not registered.
		for(Map.Entry<String, I_Adapter> map:mapAdapter.entrySet())
		{
			if(map.getValue() == adapter)
			{
				return map.getKey();
			}
		}
		return null;
	}
	@Override
	public void setDefaultAdapter() 
	{
		// The default is the first entry added. An empty map leaves the adapter unchanged.
		Iterator<Map.Entry<String, I_Adapter>> iter = mapAdapter.entrySet().iterator();
		if(iter.hasNext())
		{
			Map.Entry<String, I_Adapter> entry = iter.next();
			setAdapter(entry.getValue());
		}
	}
	public static class SimplesAutoLineInfo
	{
		//data
		public List<?> list = null;
		public String layout = null;
		public String convertor = null;
		public String image_loading = null;
		public SimplesAutoLineInfo(List<?> list, String layout, String convertor, String image_loading) 
		{
			super();
			this.list = list;
			this.layout = layout;
			this.convertor = convertor;
			this.image_loading = image_loading;
		}
	}
}
