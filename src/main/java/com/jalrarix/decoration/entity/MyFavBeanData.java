package com.jalrarix.decoration.entity;

public class MyFavBeanData extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String e_default_img;
	private String style;
	private String price;

	public String getE_default_img() {
		return e_default_img;
	}

	public void setE_default_img(String e_default_img) {
		this.e_default_img = e_default_img;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
