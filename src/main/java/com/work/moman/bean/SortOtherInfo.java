/*
 * Pairs one SortInfo with a list of SortInfo entries, both null until set; SortActivity fills
 * listOther with these.
 */
package com.work.moman.bean;

import java.util.List;

public class SortOtherInfo {

	private SortInfo info=null;
	private List<SortInfo>listSorts=null;
	
	public SortInfo getInfo() {
		return info;
	}
	public void setInfo(SortInfo info) {
		this.info = info;
	}
	public List<SortInfo> getListSorts() {
		return listSorts;
	}
	public void setListSorts(List<SortInfo> listSorts) {
		this.listSorts = listSorts;
	}
	
}
