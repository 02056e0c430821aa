package com.jalrarix.decoration.entity;

public class Keyword extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String keywords;

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

}
