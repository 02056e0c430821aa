/*
 * Response envelope whose data is typed as an ArrayList of Brand_list rather than a List, so
 * setData must be given an ArrayList; result and msg are strings.
 */
package com.jalrarix.decoration.model;

import com.jalrarix.decoration.entity.Brand_list;
import java.util.ArrayList;

public class EffectBrandData {

	private String result;
	private String msg;
	private ArrayList<Brand_list> data;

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

	public ArrayList<Brand_list> getData() {
		return data;
	}

	public void setData(ArrayList<Brand_list> data) {
		this.data = data;
	}

}
