/*
 * Single no-argument hook, netBind, with no result.
 */
package com.lanterel.simples.inter;

public interface NetViewBinder {

	public void netBind();
	
}
