/*
 * Holds result, msg and two counts, with data typed as this same class, so one type can describe
 * an outer response and its nested payload.
 */
package com.jalrarix.decoration.model;

public class DesignerStaticsData {

	private String result;
	private String msg;
	private DesignerStaticsData data;
	/**
	 * Counts are strings and stay null at whichever level they were not set.
	 */
	private String usercount;
	private String effectcount;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public DesignerStaticsData getData() {
		return data;
	}

	public void setData(DesignerStaticsData data) {
		this.data = data;
	}

	public String getUsercount() {
		return usercount;
	}

	public void setUsercount(String usercount) {
		this.usercount = usercount;
	}

	public String getEffectcount() {
		return effectcount;
	}

	public void setEffectcount(String effectcount) {
		this.effectcount = effectcount;
	}

}
