/*
 * Carries one house-style record as plain fields: strings, a list of DiyEffect and a list of
 * HouseSpaceBeanData, each read and written through a getter/setter pair. No accessor validates,
 * converts or copies anything. Values such as t_count, t_area and collect_count stay strings that
 * callers must parse, and the lists are shared by reference with whoever set or fetched them.
 */
package com.jalrarix.decoration.entity;

import com.jalrarix.decoration.model.DiyEffect;

import java.util.List;

public class HouseStyleBeanData extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String h_id;
	private String t_count;
	/**
	 * Stored as given, so it is null until setEffect_list runs, and edits to the caller's list
	 * show through here.
	 */
	private List<DiyEffect> effect_list;
	private String t_big_img;
	private String check_status;
	private String design_status;
	private String x_id;
	/**
	 * Same rule as effect_list: it is null until set and shared by reference with the list passed
	 * in.
	 */
	private List<HouseSpaceBeanData> space_list;
	private String t_id;
	private String t_area;
	private String collect_count;
	private String x_name;
	private String t_name;
	private String t_img;
	
	/**
	 * Public and starts false, and this class never reads or changes it, so its meaning belongs to
	 * the code that toggles it.
	 */
	public boolean isopen = false;

	public String getH_id() {
		return h_id;
	}

	public void setH_id(String h_id) {
		this.h_id = h_id;
	}

	public String getT_count() {
		return t_count;
	}

	public void setT_count(String t_count) {
		this.t_count = t_count;
	}

	public List<DiyEffect> getEffect_list() {
		return effect_list;
	}

	public void setEffect_list(List<DiyEffect> effect_list) {
		this.effect_list = effect_list;
	}

	public String getT_big_img() {
		return t_big_img;
	}

	public void setT_big_img(String t_big_img) {
		this.t_big_img = t_big_img;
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

	public String getX_id() {
		return x_id;
	}

	public void setX_id(String x_id) {
		this.x_id = x_id;
	}

	public List<HouseSpaceBeanData> getSpace_list() {
		return space_list;
	}

	public void setSpace_list(List<HouseSpaceBeanData> space_list) {
		this.space_list = space_list;
	}

	public String getT_id() {
		return t_id;
	}

	public void setT_id(String t_id) {
		this.t_id = t_id;
	}

	public String getT_area() {
		return t_area;
	}

	public void setT_area(String t_area) {
		this.t_area = t_area;
	}

	public String getCollect_count() {
		return collect_count;
	}

	public void setCollect_count(String collect_count) {
		this.collect_count = collect_count;
	}

	public String getX_name() {
		return x_name;
	}

	public void setX_name(String x_name) {
		this.x_name = x_name;
	}

	public String getT_name() {
		return t_name;
	}

	public void setT_name(String t_name) {
		this.t_name = t_name;
	}

	/**
	 * Static, so it returns the constant 1 without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getT_img() {
		return t_img;
	}

	public void setT_img(String t_img) {
		this.t_img = t_img;
	}

}
