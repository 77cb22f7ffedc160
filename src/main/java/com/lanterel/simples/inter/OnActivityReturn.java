package com.lanterel.simples.inter;

import android.content.Intent;

/**
 * Receives the request code and returned Intent; no result code is passed.
 */
public interface OnActivityReturn {
	
	public void onReturn(int requestCode, Intent data);
	
}
