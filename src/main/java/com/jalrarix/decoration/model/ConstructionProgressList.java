/*
 * Response envelope holding string result and msg plus a list of ConstructionProgress; every field
 * is null until a setter runs.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class ConstructionProgressList {

	private String result;
	private String msg;
	private List<ConstructionProgress> data;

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

	public List<ConstructionProgress> getData() {
		return data;
	}

	public void setData(List<ConstructionProgress> data) {
		this.data = data;
	}

}
