/*
 * Plain holder with e_ id, image, name and price strings plus x_name, read and written only
 * through accessors.
 */
package com.jalrarix.decoration.model;

public class FreeDesigner {

	private String e_id;
	private String e_img;
	private String e_name;
	/**
	 * The price stays a string; convert it before comparing values as numbers.
	 */
	private String e_price;
	private String x_name;

	public String getE_id() {
		return e_id;
	}

	public void setE_id(String e_id) {
		this.e_id = e_id;
	}

	public String getE_img() {
		return e_img;
	}

	public void setE_img(String e_img) {
		this.e_img = e_img;
	}

	public String getE_name() {
		return e_name;
	}

	public void setE_name(String e_name) {
		this.e_name = e_name;
	}

	public String getE_price() {
		return e_price;
	}

	public void setE_price(String e_price) {
		this.e_price = e_price;
	}

	public String getX_name() {
		return x_name;
	}

	public void setX_name(String x_name) {
		this.x_name = x_name;
	}

}
