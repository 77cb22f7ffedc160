/*
 * Serves a Wheel its item count, each item and the length of the longest item, all read from the
 * held list at call time, so nothing is cached between calls.
 */
package com.lanterel.simples.adapter;

import java.util.List;

/**
 * Wheel adapter over a list of strings. The list is kept by reference: refill it and call
 * Wheel.reshow() to show the new items.
 */
public class SimplesBaseWheelAdapter implements WheelAdapter {
	private List<String> list=null;

	public SimplesBaseWheelAdapter(List<String> list) {
		this.list=list;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public String getItem(int index) {
		return list.get(index);
	}

	@Override
	public int getMaximumLength() {
		// Length in chars of the longest item: 0 for an empty list, and "ab","abcd" gives 4.
		int max=0;
		for(String s:list){
			if(s.length()>max)
				max=s.length();
		}
		return max;
	}

}
