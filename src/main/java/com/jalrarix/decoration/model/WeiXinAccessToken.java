/*
 * Holds access_token, openid and errcode from a response as strings; errcode has its own field, so
 * a caller can check it before using the token.
 */
package com.jalrarix.decoration.model;

public class WeiXinAccessToken {

	private String access_token;
	private String openid;
	private String errcode;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getErrcode() {
		return errcode;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

}
