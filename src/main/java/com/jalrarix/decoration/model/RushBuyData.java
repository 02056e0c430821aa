/*
 * Wraps result and msg strings around a single RushBuy in data, which stays null until setData is
 * called.
 */
package com.jalrarix.decoration.model;

public class RushBuyData {

	private String result;
	private String msg;
	private RushBuy data;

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

	public RushBuy getData() {
		return data;
	}

	public void setData(RushBuy data) {
		this.data = data;
	}

}
