/*
 * Gives the platform Gallery a registry of BaseAdapters keyed by string id and kept in insertion
 * order, so the shown adapter can be switched by id, reset to the first registered one, or mapped
 * back to its id.
 */
package com.lanterel.simples.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import com.lanterel.simples.flag.I_Flag_Adapter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Gallery extends android.widget.Gallery implements I_Flag_Adapter {
	private Map<String,BaseAdapter> mapAdapter = new LinkedHashMap<String, BaseAdapter>();

	public Gallery(Context context) {
		super(context);
	}

	public Gallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Gallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public void addAdapter(String adapter_id,BaseAdapter adapter)
	{
		mapAdapter.put(adapter_id, adapter);
	}
	public void setAdapter(String id)
	{
		// The value's static type BaseAdapter selects the platform setAdapter(SpinnerAdapter)
		// overload rather than this one.
		setAdapter(mapAdapter.get(id));
	}
	@Override
	public String getAdapterIdUsing() {
		for(Map.Entry<String, BaseAdapter> map:mapAdapter.entrySet())
		{
			// Reference equality with getAdapter(); an adapter stored under two ids yields the
			// earlier id.
			if(map.getValue() == getAdapter())
			{
				return map.getKey();
			}
		}
		return null;
	}
	public void setDefaultAdapter() {
		// Takes the first entry added. An empty map does nothing.
		Iterator<Map.Entry<String, BaseAdapter>> iter = mapAdapter.entrySet().iterator();
		if(iter.hasNext())
		{
			Map.Entry<String, BaseAdapter> entry = iter.next();
			setAdapter(entry.getValue());
		}
		
	}
}
