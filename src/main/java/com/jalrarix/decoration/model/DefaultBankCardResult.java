/*
 * Response envelope whose data is a single BankCard rather than a list; result and msg are
 * strings.
 */
package com.jalrarix.decoration.model;

public class DefaultBankCardResult {

	private String result;
	private String msg;
	private BankCard data;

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

	public BankCard getData() {
		return data;
	}

	public void setData(BankCard data) {
		this.data = data;
	}

}
