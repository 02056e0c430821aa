/*
 * Response holder whose result, msg and data are all plain strings, each null until its setter
 * runs; nothing here parses them.
 */
package com.jalrarix.decoration.model;

public class SimpleModel {

	private String result;
	private String msg;
	private String data;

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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
