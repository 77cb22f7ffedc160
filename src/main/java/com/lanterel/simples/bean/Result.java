/*
 * Plain holder for one result entry, filled only through its setters with no checks or parsing.
 * Every string starts null, forresult starts false and the param list starts null, so readers have
 * to handle values that were never set.
 */
package com.lanterel.simples.bean;

import java.util.List;

/**
 * One <result> of simples.xml: the widget it belongs to (type, res_name, extra), the result name
 * a callback returns, the animations, the for-result settings and its params.
 */
public class Result{

	private String name = null;
	private String aty_clazz = null;
	private String type = null;
	private String res_name = null;
	private String anim_enter = null;
	private String anim_exit = null;
	private String extra = null;
	/**
	 * False until setForresult(true) runs; forresult_method is the only other for-result setting
	 * kept here.
	 */
	private boolean forresult = false;
	private String forresult_method = null;
	/**
	 * Null, not empty, until setListParam runs; the same list object is kept and handed back, so
	 * later changes to it show through getListParam.
	 */
	private List<Param> listParam = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAty_clazz(String aty_clazz) {
		this.aty_clazz = aty_clazz;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRes_name() {
		return res_name;
	}

	public void setRes_name(String res_name) {
		this.res_name = res_name;
	}

	public String getAnim_enter() {
		return anim_enter;
	}

	public void setAnim_enter(String anim_enter) {
		this.anim_enter = anim_enter;
	}

	public String getAnim_exit() {
		return anim_exit;
	}

	public void setAnim_exit(String anim_exit) {
		this.anim_exit = anim_exit;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public boolean isForresult() {
		return forresult;
	}

	public void setForresult(boolean forresult) {
		this.forresult = forresult;
	}

	public String getForresult_method() {
		return forresult_method;
	}

	public void setForresult_method(String forresult_method) {
		this.forresult_method = forresult_method;
	}

	public List<Param> getListParam() {
		return listParam;
	}

	public void setListParam(List<Param> listParam) {
		this.listParam = listParam;
	}

}
