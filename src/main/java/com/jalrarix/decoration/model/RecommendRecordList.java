/*
 * Wraps result and msg strings around a list of RecommendRecord objects; data stays null until
 * setData, and the list is stored and returned as given, not copied.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class RecommendRecordList {

	private String result;
	private String msg;
	private List<RecommendRecord> data;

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

	public List<RecommendRecord> getData() {
		return data;
	}

	public void setData(List<RecommendRecord> data) {
		this.data = data;
	}

}
