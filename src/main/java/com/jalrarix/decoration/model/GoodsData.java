/*
 * Response envelope whose data is one Goods object; result and msg are plain strings.
 */
package com.jalrarix.decoration.model;

public class GoodsData {

	private String result;
	private String msg;
	private Goods data;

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

	public Goods getData() {
		return data;
	}

	public void setData(Goods data) {
		this.data = data;
	}

}
