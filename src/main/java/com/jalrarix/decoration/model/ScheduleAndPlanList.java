/*
 * Wraps result and msg strings around a list of ScheduleAndPlan objects; data stays null until
 * setData, and the list is stored and returned as given, not copied.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class ScheduleAndPlanList {

	private String result;
	private String msg;
	private List<ScheduleAndPlan> data;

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

	public List<ScheduleAndPlan> getData() {
		return data;
	}

	public void setData(List<ScheduleAndPlan> data) {
		this.data = data;
	}

}
