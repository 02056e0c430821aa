/*
 * BaseBean subclass holding a community's id, name, address, image and its effect and house
 * counts, all kept as strings with plain getters and setters; unlike Community it has x_address
 * but no list-row fields.
 */
package com.jalrarix.decoration.entity;

public class CommunityBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Counts are strings; parse them before any arithmetic.
	 */
	private String effect_count;
	private String house_count;
	private String x_address;
	private String x_id;
	private String x_img;
	private String x_name;

	public String getEffect_count() {
		return effect_count;
	}

	public void setEffect_count(String effect_count) {
		this.effect_count = effect_count;
	}

	public String getHouse_count() {
		return house_count;
	}

	public void setHouse_count(String house_count) {
		this.house_count = house_count;
	}

	public String getX_address() {
		return x_address;
	}

	public void setX_address(String x_address) {
		this.x_address = x_address;
	}

	public String getX_id() {
		return x_id;
	}

	public void setX_id(String x_id) {
		this.x_id = x_id;
	}

	public String getX_img() {
		return x_img;
	}

	public void setX_img(String x_img) {
		this.x_img = x_img;
	}

	public String getX_name() {
		return x_name;
	}

	public void setX_name(String x_name) {
		this.x_name = x_name;
	}
}
