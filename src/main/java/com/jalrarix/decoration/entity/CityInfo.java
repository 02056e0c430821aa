package com.jalrarix.decoration.entity;

public class CityInfo extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String c_id;
	private String c_name;
	private String c_letter;
	private String firstLetter;

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public String getC_letter() {
		return c_letter;
	}

	public void setC_letter(String c_letter) {
		this.c_letter = c_letter;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

}
