/*
 * Single query that reports, as a boolean, whether inner scrolling is possible.
 */
package com.lanterel.simples.inter;

public interface Scrollable {
	
	public boolean canInnerScroll();

}
