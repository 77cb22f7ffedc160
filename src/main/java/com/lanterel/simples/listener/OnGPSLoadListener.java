/*
 * Callback interface that receives one location as a latitude and longitude pair.
 */
package com.lanterel.simples.listener;

public interface OnGPSLoadListener {
	void getLocation(double latitude, double longitude);
}
