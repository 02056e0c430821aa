package com.jalrarix.decoration.entity;

import java.util.List;

public class SysMessageBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String result;
	private String msg;
	private List<SysMessageBeanData> data;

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

	public List<SysMessageBeanData> getData() {
		return data;
	}

	public void setData(List<SysMessageBeanData> data) {
		this.data = data;
	}

}
