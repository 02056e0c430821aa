/*
 * Plain holder for one comment: strings for the author and text fields plus a list of
 * DecorationImage, with accessors only.
 */
package com.jalrarix.decoration.model;

import com.jalrarix.decoration.entity.DecorationImage;
import java.util.List;

public class Comment {

	private String u_name;
	private String u_avatar;
	private String user_type;
	private String c_content;
	/**
	 * The time stays a string; nothing here parses or formats it.
	 */
	private String c_time;
	/**
	 * Null until set, so a comment without images may return null rather than an empty list.
	 */
	private List<DecorationImage> img_list;

	public String getU_name() {
		return u_name;
	}

	public void setU_name(String u_name) {
		this.u_name = u_name;
	}

	public String getU_avatar() {
		return u_avatar;
	}

	public void setU_avatar(String u_avatar) {
		this.u_avatar = u_avatar;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getC_content() {
		return c_content;
	}

	public void setC_content(String c_content) {
		this.c_content = c_content;
	}

	public String getC_time() {
		return c_time;
	}

	public void setC_time(String c_time) {
		this.c_time = c_time;
	}

	public List<DecorationImage> getImg_list() {
		return img_list;
	}

	public void setImg_list(List<DecorationImage> img_list) {
		this.img_list = img_list;
	}

}
