/*
 * Plain holder pairing an effect name with its image string, through getters and setters.
 */
package com.jalrarix.decoration.model;

public class EffectBigPicture {

	private String e_name;
	private String e_img;

	public String getE_name() {
		return e_name;
	}

	public void setE_name(String e_name) {
		this.e_name = e_name;
	}

	public String getE_img() {
		return e_img;
	}

	public void setE_img(String e_img) {
		this.e_img = e_img;
	}

}
