/*
 * Holder of the strings standard_name, standard_img, img_thumbs and img_describe and of img_List,
 * a list of ImageData objects, each with a getter and setter.
 */
package com.jalrarix.decoration.model;

import com.jalrarix.decoration.entity.ImageData;
import java.util.List;

public class Standard {

	private String standard_name;
	private String standard_img;
	/**
	 * img_thumbs and standard_img are separate strings; nothing here links either of them to the
	 * entries of img_List.
	 */
	private String img_thumbs;
	private String img_describe;
	private List<ImageData> img_List;

	public String getStandard_name() {
		return standard_name;
	}

	public void setStandard_name(String standard_name) {
		this.standard_name = standard_name;
	}

	public String getStandard_img() {
		return standard_img;
	}

	public void setStandard_img(String standard_img) {
		this.standard_img = standard_img;
	}

	public String getImg_thumbs() {
		return img_thumbs;
	}

	public void setImg_thumbs(String img_thumbs) {
		this.img_thumbs = img_thumbs;
	}

	public String getImg_describe() {
		return img_describe;
	}

	public void setImg_describe(String img_describe) {
		this.img_describe = img_describe;
	}

	public List<ImageData> getImg_List() {
		return img_List;
	}

	public void setImg_List(List<ImageData> img_List) {
		this.img_List = img_List;
	}

}
