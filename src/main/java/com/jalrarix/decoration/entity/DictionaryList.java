package com.jalrarix.decoration.entity;

import java.util.ArrayList;

public class DictionaryList extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String result;
	private String msg;
	private ArrayList<Dictionary> data;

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

	public ArrayList<Dictionary> getData() {
		return data;
	}

	public void setData(ArrayList<Dictionary> data) {
		this.data = data;
	}

}
