/*
 * Response envelope: string result and msg plus a list of FreeDesigner entries, each field null
 * until set.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class FreeDesignerList {

	private String result;
	private String msg;
	private List<FreeDesigner> data;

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

	public List<FreeDesigner> getData() {
		return data;
	}

	public void setData(List<FreeDesigner> data) {
		this.data = data;
	}

}
