/*
 * Holds two time strings, r_now_time and r_end_time, the strings g_id, g_name, g_img and g_price,
 * and r_list, a list of further RushBuy objects, so one class serves both as an outer record and
 * as each entry of its list.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class RushBuy {

	private String r_now_time;
	private String r_end_time;
	/**
	 * Each nested entry has its own r_list, which stays null unless set, so code walking the list
	 * must allow for null.
	 */
	private List<RushBuy> r_list;
	private String g_id;
	private String g_name;
	private String g_img;
	private String g_price;

	public String getR_now_time() {
		return r_now_time;
	}

	public void setR_now_time(String r_now_time) {
		this.r_now_time = r_now_time;
	}

	public String getR_end_time() {
		return r_end_time;
	}

	public void setR_end_time(String r_end_time) {
		this.r_end_time = r_end_time;
	}

	public List<RushBuy> getR_list() {
		return r_list;
	}

	public void setR_list(List<RushBuy> r_list) {
		this.r_list = r_list;
	}

	public String getG_id() {
		return g_id;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}

	public String getG_name() {
		return g_name;
	}

	public void setG_name(String g_name) {
		this.g_name = g_name;
	}

	public String getG_img() {
		return g_img;
	}

	public void setG_img(String g_img) {
		this.g_img = g_img;
	}

	public String getG_price() {
		return g_price;
	}

	public void setG_price(String g_price) {
		this.g_price = g_price;
	}

}
