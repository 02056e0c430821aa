/*
 * Plain holder for one record of three strings, r_name, r_money and r_time, each read and written
 * through its own getter and setter; nothing here parses or checks them.
 */
package com.jalrarix.decoration.model;

public class RecommendRecord {

	private String r_name;
	private String r_money;
	private String r_time;

	public String getR_name() {
		return r_name;
	}

	public void setR_name(String r_name) {
		this.r_name = r_name;
	}

	public String getR_money() {
		return r_money;
	}

	public void setR_money(String r_money) {
		this.r_money = r_money;
	}

	public String getR_time() {
		return r_time;
	}

	public void setR_time(String r_time) {
		this.r_time = r_time;
	}

}
