/*
 * BaseBean subclass describing one goods entry with brand, index, length, width, a fullness flag,
 * an angle with its id, and t_id, t_img and t_name, all strings with plain accessors.
 */
package com.jalrarix.decoration.entity;

public class E_goods_data extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String brands;
	private String g_index;
	/**
	 * Length and width are text; convert both before computing an area or comparing sizes.
	 */
	private String g_length;
	private String g_width;
	/**
	 * A string flag; nothing here defines its accepted values.
	 */
	private String is_full;
	/**
	 * t_angle and t_angle_id are stored independently; setting one never updates the other.
	 */
	private String t_angle;
	private String t_angle_id;
	private String t_id;
	private String t_img;
	private String t_name;
	public String getBrands() {
		return brands;
	}
	public void setBrands(String brands) {
		this.brands = brands;
	}
	public String getG_index() {
		return g_index;
	}
	public void setG_index(String g_index) {
		this.g_index = g_index;
	}
	public String getG_length() {
		return g_length;
	}
	public void setG_length(String g_length) {
		this.g_length = g_length;
	}
	public String getG_width() {
		return g_width;
	}
	public void setG_width(String g_width) {
		this.g_width = g_width;
	}
	public String getIs_full() {
		return is_full;
	}
	public void setIs_full(String is_full) {
		this.is_full = is_full;
	}
	public String getT_angle() {
		return t_angle;
	}
	public void setT_angle(String t_angle) {
		this.t_angle = t_angle;
	}
	public String getT_angle_id() {
		return t_angle_id;
	}
	public void setT_angle_id(String t_angle_id) {
		this.t_angle_id = t_angle_id;
	}
	public String getT_id() {
		return t_id;
	}
	public void setT_id(String t_id) {
		this.t_id = t_id;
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
	
	
}
