/*
 * Holds a single a_img string with its getter and setter.
 */
package com.jalrarix.decoration.model;

public class OfflineCampaign {

	private String a_img;

	public String getA_img() {
		return a_img;
	}

	public void setA_img(String a_img) {
		this.a_img = a_img;
	}

}
