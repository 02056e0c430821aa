/*
 * Holder of five strings, three schedule_ fields for date, name and status and two plan_ fields
 * for date and name, each with a getter and setter.
 */
package com.jalrarix.decoration.model;

public class ScheduleAndPlan {

	private String schedule_date;
	private String schedule_name;
	/**
	 * Kept as a string; nothing in this class checks or parses it, nor either of the date fields.
	 */
	private String schedule_status;
	private String plan_date;
	private String plan_name;

	public String getSchedule_date() {
		return schedule_date;
	}

	public void setSchedule_date(String schedule_date) {
		this.schedule_date = schedule_date;
	}

	public String getSchedule_name() {
		return schedule_name;
	}

	public void setSchedule_name(String schedule_name) {
		this.schedule_name = schedule_name;
	}

	public String getSchedule_status() {
		return schedule_status;
	}

	public void setSchedule_status(String schedule_status) {
		this.schedule_status = schedule_status;
	}

	public String getPlan_date() {
		return plan_date;
	}

	public void setPlan_date(String plan_date) {
		this.plan_date = plan_date;
	}

	public String getPlan_name() {
		return plan_name;
	}

	public void setPlan_name(String plan_name) {
		this.plan_name = plan_name;
	}

}
