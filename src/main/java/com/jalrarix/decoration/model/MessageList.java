/*
 * Response envelope with string result and msg and a List of Message, each null until set.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class MessageList {

	private String result;
	private String msg;
	private List<Message> data;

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

	public List<Message> getData() {
		return data;
	}

	public void setData(List<Message> data) {
		this.data = data;
	}

}
