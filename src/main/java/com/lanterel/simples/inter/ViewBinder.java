/*
 * Single no-argument hook, bind, with no result.
 */
package com.lanterel.simples.inter;

public interface ViewBinder {

	public void bind();
	
}
