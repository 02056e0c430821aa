/*
 * Response envelope: string result and msg, and a list of MaterialCategory whose items may carry
 * their own children.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class MaterialCategoryList {

	private String result;
	private String msg;
	private List<MaterialCategory> data;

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

	public List<MaterialCategory> getData() {
		return data;
	}

	public void setData(List<MaterialCategory> data) {
		this.data = data;
	}

}
