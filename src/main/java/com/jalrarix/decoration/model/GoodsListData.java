/*
 * Response envelope whose data is a single Goods_list object rather than a list; result and msg
 * are strings.
 */
package com.jalrarix.decoration.model;

import com.jalrarix.decoration.entity.Goods_list;

public class GoodsListData {

	private String result;
	private String msg;
	private Goods_list data;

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

	public Goods_list getData() {
		return data;
	}

	public void setData(Goods_list data) {
		this.data = data;
	}

}
