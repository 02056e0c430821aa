/*
 * BaseBean subclass holding one space's effect data: ids, angle, house type, style, price, size,
 * images, a name and two goods lists, with plain getters and setters. Most string fields start as
 * the empty string, so an untouched object returns "" from them. d_id, space_id and both lists
 * have no initializer and return null until set.
 */
package com.jalrarix.decoration.entity;

import java.util.ArrayList;

public class HouseSpace  extends BaseBean {
	
	private static final long serialVersionUID = 1L;
	/**
	 * d_id and space_id start null, unlike the string fields below.
	 */
	private String d_id;
	private String space_id;
	private String e_angle="";
	private String e_change_id="";
	/**
	 * e_default_goods holds Goods_list items and e_goods_data holds E_goods_data items; both stay
	 * null until their setters run, so check before iterating.
	 */
	private ArrayList<Goods_list> e_default_goods;
	private ArrayList<E_goods_data> e_goods_data;
	private String e_house_type="";
	private String e_id="";
	private String e_pad_img="";
	private String e_phone_img="";
	/**
	 * Price is text; parse it before arithmetic.
	 */
	private String e_price="";
	private String e_space="";
	private String e_style="";
	private String e_effect_img="";
	private String x_name="";
	private String house_type_id="";
	/**
	 * e_style_id and house_type_id are set separately from e_style and e_house_type; nothing here
	 * keeps names and ids in step.
	 */
	private String e_style_id="";
	/**
	 * Length and width start as empty strings, not numbers; Integer.parseInt or Double.parseDouble
	 * on an untouched value throws NumberFormatException.
	 */
	private String e_length="";
	private String e_width="";
	public String getD_id() {
		return d_id;
	}
	public void setD_id(String d_id) {
		this.d_id = d_id;
	}
	public String getSpace_id() {
		return space_id;
	}
	public void setSpace_id(String space_id) {
		this.space_id = space_id;
	}
	public String getHouse_type_id() {
		return house_type_id;
	}
	public void setHouse_type_id(String house_type_id) {
		this.house_type_id = house_type_id;
	}
	public String getE_style_id() {
		return e_style_id;
	}
	public void setE_style_id(String e_style_id) {
		this.e_style_id = e_style_id;
	}
	public String getE_length() {
		return e_length;
	}
	public void setE_length(String e_length) {
		this.e_length = e_length;
	}
	public String getE_width() {
		return e_width;
	}
	public void setE_width(String e_width) {
		this.e_width = e_width;
	}
	public String getE_effect_img() {
		return e_effect_img;
	}
	public void setE_effect_img(String e_effect_img) {
		this.e_effect_img = e_effect_img;
	}
	public String getE_angle() {
		return e_angle;
	}
	public void setE_angle(String e_angle) {
		this.e_angle = e_angle;
	}
	public String getE_change_id() {
		return e_change_id;
	}
	public void setE_change_id(String e_change_id) {
		this.e_change_id = e_change_id;
	}
	public ArrayList<Goods_list> getE_default_goods() {
		return e_default_goods;
	}
	/**
	 * Stores the list by reference; later changes to the caller's list show through the getter.
	 */
	public void setE_default_goods(ArrayList<Goods_list> e_default_goods) {
		this.e_default_goods = e_default_goods;
	}
	public ArrayList<E_goods_data> getE_goods_data() {
		return e_goods_data;
	}
	public void setE_goods_data(ArrayList<E_goods_data> e_goods_data) {
		this.e_goods_data = e_goods_data;
	}
	public String getE_house_type() {
		return e_house_type;
	}
	public void setE_house_type(String e_house_type) {
		this.e_house_type = e_house_type;
	}
	public String getE_id() {
		return e_id;
	}
	public void setE_id(String e_id) {
		this.e_id = e_id;
	}
	public String getE_pad_img() {
		return e_pad_img;
	}
	public void setE_pad_img(String e_pad_img) {
		this.e_pad_img = e_pad_img;
	}
	public String getE_phone_img() {
		return e_phone_img;
	}
	public void setE_phone_img(String e_phone_img) {
		this.e_phone_img = e_phone_img;
	}
	public String getE_price() {
		return e_price;
	}
	public void setE_price(String e_price) {
		this.e_price = e_price;
	}
	public String getE_space() {
		return e_space;
	}
	public void setE_space(String e_space) {
		this.e_space = e_space;
	}
	public String getE_style() {
		return e_style;
	}
	public void setE_style(String e_style) {
		this.e_style = e_style;
	}
	public String getX_name() {
		return x_name;
	}
	public void setX_name(String x_name) {
		this.x_name = x_name;
	}
	
}
