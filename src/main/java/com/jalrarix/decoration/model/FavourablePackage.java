/*
 * Plain holder for one package's p_ fields: id, name, image and price, all strings.
 */
package com.jalrarix.decoration.model;

public class FavourablePackage {

	private String p_id;
	private String p_name;
	private String p_img;
	/**
	 * The price is kept as a string; parse it before doing arithmetic, and expect null when unset.
	 */
	private String p_price;

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getP_name() {
		return p_name;
	}

	public void setP_name(String p_name) {
		this.p_name = p_name;
	}

	public String getP_img() {
		return p_img;
	}

	public void setP_img(String p_img) {
		this.p_img = p_img;
	}

	public String getP_price() {
		return p_price;
	}

	public void setP_price(String p_price) {
		this.p_price = p_price;
	}

}
