/*
 * Despite the List in its name, data is one HouseStyleBeanData object; result and msg are strings,
 * and every field is null until set.
 */
package com.jalrarix.decoration.model;

import com.jalrarix.decoration.entity.HouseStyleBeanData;

public class HouseStyleBeanList {

	private String result;
	private String msg;
	private HouseStyleBeanData data;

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

	public HouseStyleBeanData getData() {
		return data;
	}

	public void setData(HouseStyleBeanData data) {
		this.data = data;
	}

}
