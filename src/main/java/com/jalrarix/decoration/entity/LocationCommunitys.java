package com.jalrarix.decoration.entity;

import java.util.ArrayList;

public class LocationCommunitys extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String result;
	private String msg;
	private ArrayList<LocationCommunity> data;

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

	public ArrayList<LocationCommunity> getData() {
		return data;
	}

	public void setData(ArrayList<LocationCommunity> data) {
		this.data = data;
	}

}
