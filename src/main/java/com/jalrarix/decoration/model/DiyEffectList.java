/*
 * Response envelope: string result and msg plus a list of DiyEffect, each null until its setter is
 * called.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class DiyEffectList {

	private String result;
	private String msg;
	private List<DiyEffect> data;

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

	public List<DiyEffect> getData() {
		return data;
	}

	public void setData(List<DiyEffect> data) {
		this.data = data;
	}

}
