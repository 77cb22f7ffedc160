/*
 * Callback pair told when a Wheel starts and when it finishes scrolling.
 */
package com.lanterel.simples.listener;

import com.lanterel.simples.widget.Wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(Wheel wheel);
    
    void onScrollingFinished(Wheel wheel);
}
