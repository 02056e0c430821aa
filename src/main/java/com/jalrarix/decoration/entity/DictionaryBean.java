package com.jalrarix.decoration.entity;

import java.util.List;

public class DictionaryBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String result;
	private String msg;
	private List<DictionaryBeanData> data;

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

	public List<DictionaryBeanData> getData() {
		return data;
	}

	public void setData(List<DictionaryBeanData> data) {
		this.data = data;
	}

}
