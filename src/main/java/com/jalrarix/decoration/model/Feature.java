/*
 * Holds an r_item id and name as two strings, with plain getters and setters and no logic.
 */
package com.jalrarix.decoration.model;

public class Feature {

	private String r_item_id;
	private String r_item_name;

	public String getR_item_id() {
		return r_item_id;
	}

	public void setR_item_id(String r_item_id) {
		this.r_item_id = r_item_id;
	}

	public String getR_item_name() {
		return r_item_name;
	}

	public void setR_item_name(String r_item_name) {
		this.r_item_name = r_item_name;
	}

}
