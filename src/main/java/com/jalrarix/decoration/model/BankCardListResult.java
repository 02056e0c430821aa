/*
 * Response envelope for a card list: string result and msg plus a List of BankCard, all null until
 * set.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class BankCardListResult {

	private String result;
	private String msg;
	private List<BankCard> data;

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

	public List<BankCard> getData() {
		return data;
	}

	public void setData(List<BankCard> data) {
		this.data = data;
	}

}
