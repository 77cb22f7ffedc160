/*
 * Two hooks that each take a View: loading returns nothing, handling returns a String.
 */
package com.lanterel.simples.inter;

import android.view.View;

public interface NetRunnable {

	public void loading(View vOwner);
	
	public String handling(View vOwner);
	
}
