/*
 * Single-method contract that reports an adapter id as a String.
 */
package com.lanterel.simples.flag;

public interface I_Flag_Adapter {

	public String getAdapterIdUsing();
	
}
