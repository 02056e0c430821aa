/*
 * Carries one picture record as string fields such as e_phone_img, e_price and e_style_id, each
 * behind a plain getter/setter pair. Nothing is validated or converted, so an unset field reads as
 * null and formatting or parsing falls to the caller.
 */
package com.jalrarix.decoration.entity;

public class StylePictureBeanData extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String s_id;
	private String e_id;
	private String e_phone_img;
	private String x_name;
	private String e_style;
	private String e_house_type;
	private String e_space;
	private String e_style_id;
	private String e_price;

	public String getS_id() {
		return s_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public String getX_name() {
		return x_name;
	}

	public void setX_name(String x_name) {
		this.x_name = x_name;
	}

	public String getE_id() {
		return e_id;
	}

	public void setE_id(String e_id) {
		this.e_id = e_id;
	}

	public String getE_phone_img() {
		return e_phone_img;
	}

	public void setE_phone_img(String e_phone_img) {
		this.e_phone_img = e_phone_img;
	}

	public String getE_style() {
		return e_style;
	}

	public void setE_style(String e_style) {
		this.e_style = e_style;
	}

	public String getE_house_type() {
		return e_house_type;
	}

	public void setE_house_type(String e_house_type) {
		this.e_house_type = e_house_type;
	}

	public String getE_space() {
		return e_space;
	}

	public void setE_space(String e_space) {
		this.e_space = e_space;
	}

	/**
	 * Returns the stored string unchanged; no currency or number format is applied.
	 */
	public String getE_price() {
		return e_price;
	}

	public void setE_price(String e_price) {
		this.e_price = e_price;
	}

	/**
	 * Static, so it returns the constant 1 without an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getE_style_id() {
		return e_style_id;
	}

	public void setE_style_id(String e_style_id) {
		this.e_style_id = e_style_id;
	}
}
