/*
 * Response envelope for dictionary entries: string result and msg and a list of CrmDictionary,
 * each null until set.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class CrmDictionaryList {

	private String result;
	private String msg;
	private List<CrmDictionary> data;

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

	public List<CrmDictionary> getData() {
		return data;
	}

	public void setData(List<CrmDictionary> data) {
		this.data = data;
	}

}
