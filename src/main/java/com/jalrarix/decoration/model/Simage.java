/*
 * Pairs an imagepath string with a marktxt string; both are plain fields with getters and setters
 * and start null.
 */
package com.jalrarix.decoration.model;

public class Simage {

	private String imagepath;
	private String marktxt;

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getMarktxt() {
		return marktxt;
	}

	public void setMarktxt(String marktxt) {
		this.marktxt = marktxt;
	}

}
