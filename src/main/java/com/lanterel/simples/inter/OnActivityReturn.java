package com.lanterel.simples.inter;

import android.content.Intent;

/**
 * Receives the result code and returned Intent; no request code is passed.
 */
public interface OnActivityReturn {
	
	public void onReturn(int resultCode, Intent data);
	
}
