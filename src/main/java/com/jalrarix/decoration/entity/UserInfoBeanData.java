package com.jalrarix.decoration.entity;

public class UserInfoBeanData extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String result;
	private String msg;
	private User user;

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

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
