package com.jalrarix.decoration.entity;

public class CityAreaBeanData extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
