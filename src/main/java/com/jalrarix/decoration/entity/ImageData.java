package com.jalrarix.decoration.entity;

public class ImageData extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String img_thumbs;
	private String img_url;
	private String desc;

	public String getImg_thumbs() {
		return img_thumbs;
	}

	public void setImg_thumbs(String img_thumbs) {
		this.img_thumbs = img_thumbs;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
