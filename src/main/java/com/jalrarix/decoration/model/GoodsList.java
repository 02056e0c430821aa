/*
 * Response envelope: string result and msg and a List of Goods, all null until set.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class GoodsList {

	private String result;
	private String msg;
	private List<Goods> data;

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

	public List<Goods> getData() {
		return data;
	}

	public void setData(List<Goods> data) {
		this.data = data;
	}

}
