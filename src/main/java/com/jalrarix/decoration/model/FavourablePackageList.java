/*
 * Response envelope with string result and msg and a list of FavourablePackage; every field is
 * null until set.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class FavourablePackageList {

	private String result;
	private String msg;
	private List<FavourablePackage> data;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<FavourablePackage> getData() {
		return data;
	}

	public void setData(List<FavourablePackage> data) {
		this.data = data;
	}

}
