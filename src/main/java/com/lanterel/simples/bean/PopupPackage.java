/*
 * Mutable holder that bundles a PopupWindow, an untyped Object and a reflective Method. Every
 * field starts null until its setter runs, and the Method is only stored here, never invoked.
 */
package com.lanterel.simples.bean;

import android.widget.PopupWindow;

import java.lang.reflect.Method;

public class PopupPackage{

	private PopupWindow pop = null;
	private Object objUser = null;
	private Method methodStart = null;

	public PopupWindow getPop() {
		return pop;
	}

	public void setPop(PopupWindow pop) {
		this.pop = pop;
	}

	public Object getObjUser() {
		return objUser;
	}

	public void setObjUser(Object objUser) {
		this.objUser = objUser;
	}

	public Method getMethodStart() {
		return methodStart;
	}

	public void setMethodStart(Method methodStart) {
		this.methodStart = methodStart;
	}

}
