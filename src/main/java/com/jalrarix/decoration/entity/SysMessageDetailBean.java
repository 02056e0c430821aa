package com.jalrarix.decoration.entity;

public class SysMessageDetailBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String result;
	private String msg;
	private SysMessageBeanData data;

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

	public SysMessageBeanData getData() {
		return data;
	}

	public void setData(SysMessageBeanData data) {
		this.data = data;
	}

}
