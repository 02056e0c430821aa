package com.jalrarix.decoration.entity;

import java.util.ArrayList;

public class Brand_list extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String b_name;
	private String b_img;
	private ArrayList<Goods_list> goods_list;

	public String getB_name() {
		return b_name;
	}

	public void setB_name(String b_name) {
		this.b_name = b_name;
	}

	public String getB_img() {
		return b_img;
	}

	public void setB_img(String b_img) {
		this.b_img = b_img;
	}

	public ArrayList<Goods_list> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(ArrayList<Goods_list> goods_list) {
		this.goods_list = goods_list;
	}

}
