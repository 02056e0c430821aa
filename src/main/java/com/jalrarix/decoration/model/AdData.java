/*
 * Response envelope: result and msg as strings and data as a list of Ad; each field is null until
 * set.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class AdData {

	private String result;
	private String msg;
	private List<Ad> data;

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

	public List<Ad> getData() {
		return data;
	}

	public void setData(List<Ad> data) {
		this.data = data;
	}

}
