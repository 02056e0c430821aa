/*
 * Wraps result and msg strings around a list of WalletBill objects; data stays null until setData,
 * and the list is stored and returned as given.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class WalletBillList {

	private String result;
	private String msg;
	private List<WalletBill> data;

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

	public List<WalletBill> getData() {
		return data;
	}

	public void setData(List<WalletBill> data) {
		this.data = data;
	}

}
