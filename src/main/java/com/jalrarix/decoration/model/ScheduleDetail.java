/*
 * Wraps result and msg strings around one ConstructionProgress in data; all three stay null until
 * their setters run, and nothing here checks result.
 */
package com.jalrarix.decoration.model;

public class ScheduleDetail {

	private String result;
	private String msg;
	private ConstructionProgress data;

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

	public ConstructionProgress getData() {
		return data;
	}

	public void setData(ConstructionProgress data) {
		this.data = data;
	}

}
