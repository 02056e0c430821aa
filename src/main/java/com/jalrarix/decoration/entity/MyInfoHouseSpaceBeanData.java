package com.jalrarix.decoration.entity;

public class MyInfoHouseSpaceBeanData extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String s_id;
	private String s_name;

	public String getS_id() {
		return s_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public String getS_name() {
		return s_name;
	}

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

}
