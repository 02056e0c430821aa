/*
 * Response envelope whose data is a single Message; result and msg are strings.
 */
package com.jalrarix.decoration.model;

public class MessageData {

	private String result;
	private String msg;
	private Message data;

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

	public Message getData() {
		return data;
	}

	public void setData(Message data) {
		this.data = data;
	}

}
