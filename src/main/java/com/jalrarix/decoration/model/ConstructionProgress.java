/*
 * Plain holder for one schedule node: ids, status, node text, planned and real dates, counts and a
 * list of Standard, all set and read through accessors.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class ConstructionProgress {

	/**
	 * Ids and status are strings, so any comparison must be done as strings or after parsing.
	 */
	private String schedule_id;
	private String schedule_status;
	private String node_id;
	private String node_name;
	private String node_remark;
	/**
	 * Planned dates, stored as strings; nothing here checks their format or that start comes
	 * before end.
	 */
	private String start_date;
	private String end_date;
	/**
	 * Kept separately from the planned pair; nothing here compares the two or fills one from the
	 * other.
	 */
	private String real_start_date;
	private String real_end_date;
	private String x_name;
	private String house_type;
	/**
	 * Counts are strings, so increments or sums need parsing first, and an unset count is null,
	 * not 0.
	 */
	private String praise_count;
	private String comment_count;
	/**
	 * Null until set; callers that iterate it must check for null.
	 */
	private List<Standard> standard_list;

	public String getSchedule_id() {
		return schedule_id;
	}

	public void setSchedule_id(String schedule_id) {
		this.schedule_id = schedule_id;
	}

	public String getSchedule_status() {
		return schedule_status;
	}

	public void setSchedule_status(String schedule_status) {
		this.schedule_status = schedule_status;
	}

	public String getNode_id() {
		return node_id;
	}

	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}

	public String getNode_name() {
		return node_name;
	}

	public void setNode_name(String node_name) {
		this.node_name = node_name;
	}

	public String getNode_remark() {
		return node_remark;
	}

	public void setNode_remark(String node_remark) {
		this.node_remark = node_remark;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getReal_start_date() {
		return real_start_date;
	}

	public void setReal_start_date(String real_start_date) {
		this.real_start_date = real_start_date;
	}

	public String getReal_end_date() {
		return real_end_date;
	}

	public void setReal_end_date(String real_end_date) {
		this.real_end_date = real_end_date;
	}

	public String getX_name() {
		return x_name;
	}

	public void setX_name(String x_name) {
		this.x_name = x_name;
	}

	public String getHouse_type() {
		return house_type;
	}

	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public List<Standard> getStandard_list() {
		return standard_list;
	}

	public void setStandard_list(List<Standard> standard_list) {
		this.standard_list = standard_list;
	}

}
