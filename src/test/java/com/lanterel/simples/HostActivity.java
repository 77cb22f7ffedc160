/*
 * Gives tests a bare activity that counts refresh callbacks. beforeRefresh and afterRefresh bump
 * public counters, and onDownRefresh runs whatever onDown a test has set.
 */
package com.lanterel.simples;

import android.content.Intent;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.lanterel.simples.listener.SimplesBaseOnDownRefreshListener;

/**
 * A SimplesBaseActivity with no screen in simples.xml: tests build its views themselves.
 */
public class HostActivity extends SimplesBaseActivity implements SimplesBaseOnDownRefreshListener.OnDownRefreshListener {
	public int before, after;
	/**
	 * Starts null, so a test must set it before any refresh reaches onDownRefresh.
	 */
	public Runnable onDown = null;

	@Override
	protected void getData(Intent intent) {
	}

	@Override
	protected void init() {
	}

	@Override
	public void beforeRefresh() {
		before++;
	}

	@Override
	public void onDownRefresh() {
		onDown.run();
	}

	@Override
	public void afterRefresh() {
		after++;
	}
}
