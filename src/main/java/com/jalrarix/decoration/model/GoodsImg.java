/*
 * Holds a single p_source string with its getter and setter.
 */
package com.jalrarix.decoration.model;

public class GoodsImg {

	private String p_source;

	public String getP_source() {
		return p_source;
	}

	public void setP_source(String p_source) {
		this.p_source = p_source;
	}

}
