/*
 * Category node with t_ string fields, an int t_icon_resid and a childList of the same type, so
 * categories form a tree.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class MaterialCategory {

	private String t_id;
	private String t_code;
	private String t_name;
	private int t_icon_resid;
	/**
	 * Null for a node without children until set, so recursion over the tree must check it.
	 */
	private List<MaterialCategory> childList;
	/**
	 * Public field with no accessor, defaulting to false.
	 */
	public boolean is_choosed;

	public String getT_id() {
		return t_id;
	}

	public void setT_id(String t_id) {
		this.t_id = t_id;
	}

	public String getT_code() {
		return t_code;
	}

	public void setT_code(String t_code) {
		this.t_code = t_code;
	}

	public String getT_name() {
		return t_name;
	}

	public void setT_name(String t_name) {
		this.t_name = t_name;
	}

	public int getT_icon_resid() {
		return t_icon_resid;
	}

	public void setT_icon_resid(int t_icon_resid) {
		this.t_icon_resid = t_icon_resid;
	}

	public List<MaterialCategory> getChildList() {
		return childList;
	}

	public void setChildList(List<MaterialCategory> childList) {
		this.childList = childList;
	}

}
