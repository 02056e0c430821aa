package com.jalrarix.decoration.entity;

public class DictionaryBeanData extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String d_id;
	private String d_name;

	public String getD_id() {
		return d_id;
	}

	public void setD_id(String d_id) {
		this.d_id = d_id;
	}

	public String getD_name() {
		return d_name;
	}

	public void setD_name(String d_name) {
		this.d_name = d_name;
	}

}
