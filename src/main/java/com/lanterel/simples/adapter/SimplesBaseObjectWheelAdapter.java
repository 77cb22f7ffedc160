/*
 * Wheel adapter that shows, for each list element, the value of the property named by xmlFormat,
 * read through SimplesTools.getPropertyValue. getItem returns null when that read fails or yields
 * null.
 */
package com.lanterel.simples.adapter;

import com.lanterel.simples.tools.SimplesTools;

import java.util.List;

public class SimplesBaseObjectWheelAdapter implements WheelAdapter {
	private List<?> list=null;
	private String xmlFormat=null;

	public SimplesBaseObjectWheelAdapter(List<?> list,String xmlFormat) {
		this.list=list;
		this.xmlFormat=xmlFormat;
	}

	@Override
	public int getItemsCount() {
		// The list must be non-null here.
		return list.size();
	}

	@Override
	public String getItem(int index) {
		Object obj=list.get(index);
		Object ob=null;
		try {
			ob= SimplesTools.getPropertyValue(obj.getClass(), obj, xmlFormat);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ob!=null?ob.toString():null;
	}

	@Override
	public int getMaximumLength() {
		return Integer.MAX_VALUE;
	}

}
