/*
 * Data holder for one record made of ids (p_id, t_id), house fields (a_name, x_name, house_type,
 * p_area, style_name), an image, a date and three counts, all as strings. There is no parsing or
 * validation; each getter returns exactly what its setter stored, and null until then.
 */
package com.jalrarix.decoration.entity;

/**
 * 装修实况实体类
 */
public class DecorationLiveBeanData extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	private String p_id;
	/*房源栋座*/
	private String a_name;
	
	private String x_name;
	
	private String house_type;
	
	private String p_img;
	
	/**
	 * p_check_count and p_all_count are separate strings; nothing here keeps one below the other
	 * or converts them.
	 */
	private String p_check_count;
	
	private String p_all_count;
	
	private String p_date;
	
	private String t_id;
	
	/**
	 * Kept as text like the other counts; convert before comparing numerically, since string order
	 * puts "10" before "9".
	 */
	private String view_count;
	
	private String p_area;
	
	private String style_name;
	
	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}
	
	public String getA_name() {
		return a_name;
	}

	public void setA_name(String a_name) {
		this.a_name = a_name;
	}

	public String getX_name() {
		return x_name;
	}

	public void setX_name(String x_name) {
		this.x_name = x_name;
	}

	public String getHouse_type() {
		return house_type;
	}

	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}

	public String getP_img() {
		return p_img;
	}

	public void setP_img(String p_img) {
		this.p_img = p_img;
	}

	public String getP_check_count() {
		return p_check_count;
	}

	public void setP_check_count(String p_check_count) {
		this.p_check_count = p_check_count;
	}

	public String getP_all_count() {
		return p_all_count;
	}

	public void setP_all_count(String p_all_count) {
		this.p_all_count = p_all_count;
	}

	public String getP_date() {
		return p_date;
	}

	public void setP_date(String p_date) {
		this.p_date = p_date;
	}

	/**
	 * Static accessor for the class's serialVersionUID constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getT_id() {
		return t_id;
	}

	public void setT_id(String t_id) {
		this.t_id = t_id;
	}

	public String getView_count() {
		return view_count;
	}

	public void setView_count(String view_count) {
		this.view_count = view_count;
	}

	public String getP_area() {
		return p_area;
	}

	public void setP_area(String p_area) {
		this.p_area = p_area;
	}

	public String getStyle_name() {
		return style_name;
	}

	public void setStyle_name(String style_name) {
		this.style_name = style_name;
	}

}
