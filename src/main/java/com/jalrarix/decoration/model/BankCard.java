/*
 * Plain bank card holder with b_ and c_ field groups, getters and setters only, and no validation.
 */
package com.jalrarix.decoration.model;

public class BankCard {

	/**
	 * Ids and all other values are kept as strings, so callers compare or parse them themselves.
	 */
	private String b_id;
	private String b_bankName;
	private String b_loge;
	private String c_id;
	private String c_bankName;
	private String c_loge;
	/**
	 * Stored as given; nothing here checks its length or content.
	 */
	private String c_afterfour;
	private String c_def;
	/**
	 * The only non-string field; it defaults to false and is never filled from the other fields
	 * here.
	 */
	private boolean flag;

	public String getB_id() {
		return b_id;
	}

	public void setB_id(String b_id) {
		this.b_id = b_id;
	}

	public String getB_bankName() {
		return b_bankName;
	}

	public void setB_bankName(String b_bankName) {
		this.b_bankName = b_bankName;
	}

	public String getB_loge() {
		return b_loge;
	}

	public void setB_loge(String b_loge) {
		this.b_loge = b_loge;
	}

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_bankName() {
		return c_bankName;
	}

	public void setC_bankName(String c_bankName) {
		this.c_bankName = c_bankName;
	}

	public String getC_loge() {
		return c_loge;
	}

	public void setC_loge(String c_loge) {
		this.c_loge = c_loge;
	}

	public String getC_afterfour() {
		return c_afterfour;
	}

	public void setC_afterfour(String c_afterfour) {
		this.c_afterfour = c_afterfour;
	}

	public String getC_def() {
		return c_def;
	}

	public void setC_def(String c_def) {
		this.c_def = c_def;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

}
