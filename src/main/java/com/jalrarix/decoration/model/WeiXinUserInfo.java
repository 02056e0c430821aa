/*
 * Holds an openid, nickname, sex and headimgurl, together with the errcode and errmsg of a
 * response, all as strings with getters and setters.
 */
package com.jalrarix.decoration.model;

public class WeiXinUserInfo {

	private String openid;
	private String nickname;
	/**
	 * Kept as a string; nothing in this class maps or checks its values.
	 */
	private String sex;
	private String headimgurl;
	private String errcode;
	private String errmsg;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getErrcode() {
		return errcode;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

}
