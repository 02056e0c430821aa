/*
 * Holder of four strings, s_id, s_name, s_status and customer_id, each null until its setter runs.
 */
package com.jalrarix.decoration.model;

public class Supervision {

	private String s_id;
	private String s_name;
	/**
	 * s_status is kept as text, and no value set here is checked.
	 */
	private String s_status;
	private String customer_id;

	public String getS_id() {
		return s_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public String getS_name() {
		return s_name;
	}

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

	public String getS_status() {
		return s_status;
	}

	public void setS_status(String s_status) {
		this.s_status = s_status;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

}
