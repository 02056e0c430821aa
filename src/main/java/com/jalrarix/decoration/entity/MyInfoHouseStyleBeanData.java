/*
 * Carries one house-style record and its list of MyInfoHouseSpaceBeanData entries as plain fields
 * behind getter/setter pairs. Setters store values unchanged and getters return them as stored, so
 * an unset field reads as null. The space list is shared by reference with the caller who passed
 * it in. Area and identifier values are all held as strings, which leaves any parsing to callers.
 */
package com.jalrarix.decoration.entity;

import java.util.List;

public class MyInfoHouseStyleBeanData extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String e_id;

	private String t_big_img;
	private String a_name;
	private String x_id;
	/**
	 * Null until setSpace_list runs; the getter hands back this same list, so changes a caller
	 * makes to it change the bean.
	 */
	private List<MyInfoHouseSpaceBeanData> space_list;
	private String t_id;
	private String x_name;
	private String t_img;
	private String t_name;
	private String t_area;
	private String check_status;
	private String design_status;

	public String getE_id() {
		return e_id;
	}

	public void setE_id(String e_id) {
		this.e_id = e_id;
	}

	public String getT_big_img() {
		return t_big_img;
	}

	public void setT_big_img(String t_big_img) {
		this.t_big_img = t_big_img;
	}

	public String getA_name() {
		return a_name;
	}

	public void setA_name(String a_name) {
		this.a_name = a_name;
	}

	public String getX_id() {
		return x_id;
	}

	public void setX_id(String x_id) {
		this.x_id = x_id;
	}

	public List<MyInfoHouseSpaceBeanData> getSpace_list() {
		return space_list;
	}

	public void setSpace_list(List<MyInfoHouseSpaceBeanData> space_list) {
		this.space_list = space_list;
	}

	public String getT_id() {
		return t_id;
	}

	public void setT_id(String t_id) {
		this.t_id = t_id;
	}

	public String getX_name() {
		return x_name;
	}

	public void setX_name(String x_name) {
		this.x_name = x_name;
	}

	public String getT_img() {
		return t_img;
	}

	public void setT_img(String t_img) {
		this.t_img = t_img;
	}

	public String getT_name() {
		return t_name;
	}

	public void setT_name(String t_name) {
		this.t_name = t_name;
	}

	public String getT_area() {
		return t_area;
	}

	public void setT_area(String t_area) {
		this.t_area = t_area;
	}

	public String getCheck_status() {
		return check_status;
	}

	public void setCheck_status(String check_status) {
		this.check_status = check_status;
	}

	public String getDesign_status() {
		return design_status;
	}

	public void setDesign_status(String design_status) {
		this.design_status = design_status;
	}

	/**
	 * Static accessor that returns the constant 1 to every caller.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
