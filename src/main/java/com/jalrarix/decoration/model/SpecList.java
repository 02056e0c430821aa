/*
 * Pairs an r_name string with r_item_list, a list of Feature objects stored and returned as given,
 * null until set.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class SpecList {

	private String r_name;
	private List<Feature> r_item_list;

	public String getR_name() {
		return r_name;
	}

	public void setR_name(String r_name) {
		this.r_name = r_name;
	}

	public List<Feature> getR_item_list() {
		return r_item_list;
	}

	public void setR_item_list(List<Feature> r_item_list) {
		this.r_item_list = r_item_list;
	}

}
