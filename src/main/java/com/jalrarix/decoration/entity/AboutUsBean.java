/*
 * Holds a server reply's result code, message and data string, with plain getters and setters.
 */
package com.jalrarix.decoration.entity;

public class AboutUsBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String result;
	private String msg;
	/**
	 * data is a single string here, unlike the list that AroundCommunity holds.
	 */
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
