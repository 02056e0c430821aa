/*
 * Plain holder for one goods item: g_ string fields, is_collect, an image list and a list of
 * SpecList, with accessors only.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class Goods {

	private String g_id;
	private String g_fashionid;
	private String g_name;
	/**
	 * The price is a string; parse it before any arithmetic.
	 */
	private String g_price;
	private String g_img;
	/**
	 * Kept as a string rather than a boolean, so callers test it by comparing strings.
	 */
	private String is_collect;
	/**
	 * Both lists are null until set; callers must check before iterating.
	 */
	private List<GoodsImg> g_img_list;
	private List<SpecList> g_rules_list;

	public String getG_id() {
		return g_id;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}

	public String getG_fashionid() {
		return g_fashionid;
	}

	public void setG_fashionid(String g_fashionid) {
		this.g_fashionid = g_fashionid;
	}

	public String getG_name() {
		return g_name;
	}

	public void setG_name(String g_name) {
		this.g_name = g_name;
	}

	public String getG_price() {
		return g_price;
	}

	public void setG_price(String g_price) {
		this.g_price = g_price;
	}

	public String getG_img() {
		return g_img;
	}

	public void setG_img(String g_img) {
		this.g_img = g_img;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public List<GoodsImg> getG_img_list() {
		return g_img_list;
	}

	public void setG_img_list(List<GoodsImg> g_img_list) {
		this.g_img_list = g_img_list;
	}

	public List<SpecList> getG_rules_list() {
		return g_rules_list;
	}

	public void setG_rules_list(List<SpecList> g_rules_list) {
		this.g_rules_list = g_rules_list;
	}

}
