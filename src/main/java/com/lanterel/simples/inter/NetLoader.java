/*
 * Contract with two no-argument hooks, beforeLoading and netLoading, neither returning a result.
 */
package com.lanterel.simples.inter;

public interface NetLoader {

	public void beforeLoading();
	
	public void netLoading();
	
}
