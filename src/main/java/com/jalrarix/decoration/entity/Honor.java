package com.jalrarix.decoration.entity;

public class Honor extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String h_name;

	public String getH_name() {
		return h_name;
	}

	public void setH_name(String h_name) {
		this.h_name = h_name;
	}

}
