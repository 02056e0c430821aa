/*
 * Holder of one entry's w_name, w_money and w_time strings; w_money is kept as text, so callers
 * must parse it before any arithmetic.
 */
package com.jalrarix.decoration.model;

public class WalletBill {

	private String w_name;
	private String w_money;
	private String w_time;

	public String getW_name() {
		return w_name;
	}

	public void setW_name(String w_name) {
		this.w_name = w_name;
	}

	public String getW_money() {
		return w_money;
	}

	public void setW_money(String w_money) {
		this.w_money = w_money;
	}

	public String getW_time() {
		return w_time;
	}

	public void setW_time(String w_time) {
		this.w_time = w_time;
	}

}
