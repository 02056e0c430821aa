package com.jalrarix.decoration.entity;

public class MyDownloadBeanData extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String e_id;
	private String img_url;
	private String style;
	private String price;

	public String getE_id() {
		return e_id;
	}

	public void setE_id(String e_id) {
		this.e_id = e_id;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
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
