/*
 * Contract for a widget that holds adapters. It extends I_Flag_Adapter, so implementers must also
 * supply getAdapterIdUsing.
 */
package com.lanterel.simples.flag;

import com.lanterel.simples.inter.I_Adapter;

public interface I_Adapter_Widget extends I_Flag_Adapter{
	
	public void addAdapter(String name, I_Adapter adapter);

	public void setAdapter(String name);

	public void setAdapter(I_Adapter adapter);

	public void setDefaultAdapter();
	
}
