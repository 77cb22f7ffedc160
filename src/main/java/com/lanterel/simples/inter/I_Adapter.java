package com.lanterel.simples.inter;

import android.view.View;

/**
 * Adapter reduced to a count and one View per position, given the widget that shows it.
 */
public interface I_Adapter {

	public View getView(int position, View parent);

	public int getCount();

}
