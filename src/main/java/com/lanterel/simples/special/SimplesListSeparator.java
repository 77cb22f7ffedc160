/*
 * Packs a flat list into objects of a given class, filling each object's declared fields from
 * consecutive list items. Each object goes to the listener as soon as it is built. separate caches
 * the fields and their count, then calls getData once per group.
 */
package com.lanterel.simples.special;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 列表分割器
 */
public class SimplesListSeparator {
	
	private int num = 0;
	private Field[] fields = null;
	private Class<?> pClass = null;
	
	/**
	 * 列表分割方法
	 * @param listChild   列表
	 * @param pClass      分割到的类
	 * @param listener    传值接口
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 */
	public void separate(List<?> listChild,Class<?> pClass,OnGetPackageDataListener listener) throws InstantiationException, IllegalAccessException{
		this.pClass = pClass;
		fields = pClass.getDeclaredFields();
		num = fields.length;
		
		int i = 0;
		// Full groups are built first. For example, 7 items and a class with 3 fields give objects
		// from items 0-2 and 3-5, then one object whose first field is item 6. pClass must declare
		// at least one field, since num is the divisor.
		for(i = 0;i < listChild.size() / num;i++){
			listener.onGetPackageData(getData(listChild, i, -1));
		}
		
		if(listChild.size() % num != 0){
			listener.onGetPackageData(getData(listChild, i, listChild.size() % num));
		}
	}
	
	/**
	 * 获取父类实例化对象
	 * @param listChild
	 * @param i
	 * @param limit
	 * @return
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	private Object getData(List<?> listChild,int i,int limit) throws InstantiationException, IllegalAccessException{
		Object obj = pClass.newInstance();
		int k = 0;
		for(Field f:fields){
			// A limit of -1 never equals k, so full groups set every field; a remainder group
			// stops after limit fields and leaves the rest at their defaults.
			if(limit == k)break;
			f.setAccessible(true);
			// The item index is num*i+k, following the order getDeclaredFields returns; each item
			// must be assignable to its field's type.
			f.set(obj, listChild.get(num * i + k ++));
		}
		return obj;
	}
	
	public interface OnGetPackageDataListener{
		public void onGetPackageData(Object pData);
	}
}
