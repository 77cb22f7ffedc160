/*
 * Callback told when a Wheel's value changes, given the old and the new value.
 */
package com.lanterel.simples.listener;

import com.lanterel.simples.widget.Wheel;

public interface OnWheelChangedListener {
    void onChanged(Wheel wheel, int oldValue, int newValue);
}
