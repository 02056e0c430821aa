package com.jalrarix.decoration.entity;

public class Goods_list extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String t_id;
	private String g_index;
	private String g_thumb;
	private String g_img;
	private String g_width;
	private String g_length;
	private String x_mobile;
	private String y_mobile;

	public String getT_id() {
		return t_id;
	}

	public void setT_id(String t_id) {
		this.t_id = t_id;
	}

	public String getG_index() {
		return g_index;
	}

	public void setG_index(String g_index) {
		this.g_index = g_index;
	}

	public String getG_thumb() {
		return g_thumb;
	}

	public void setG_thumb(String g_thumb) {
		this.g_thumb = g_thumb;
	}

	public String getG_img() {
		return g_img;
	}

	public void setG_img(String g_img) {
		this.g_img = g_img;
	}

	public String getG_width() {
		return g_width;
	}

	public void setG_width(String g_width) {
		this.g_width = g_width;
	}

	public String getG_length() {
		return g_length;
	}

	public void setG_length(String g_length) {
		this.g_length = g_length;
	}

	public String getX_mobile() {
		return x_mobile;
	}

	public void setX_mobile(String x_mobile) {
		this.x_mobile = x_mobile;
	}

	public String getY_mobile() {
		return y_mobile;
	}

	public void setY_mobile(String y_mobile) {
		this.y_mobile = y_mobile;
	}

}
