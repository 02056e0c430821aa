/*
 * Response envelope for big pictures: string result and msg and a List of EffectBigPicture, all
 * null until set.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class EffectBigPictureList {

	private String result;
	private String msg;
	private List<EffectBigPicture> data;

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

	public List<EffectBigPicture> getData() {
		return data;
	}

	public void setData(List<EffectBigPicture> data) {
		this.data = data;
	}

}
