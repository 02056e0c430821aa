/*
 * Serves both as the outer response, with result, msg and data, and as the inner payload with
 * all_count and comment_list, because data has this same type.
 */
package com.jalrarix.decoration.model;

import java.util.List;

public class ScheduleDetailComment {

	private String result;
	private String msg;
	private ScheduleDetailComment data;
	/**
	 * all_count is a string and nothing here ties it to the size of comment_list.
	 */
	private String all_count;
	private List<Comment> comment_list;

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

	public ScheduleDetailComment getData() {
		return data;
	}

	public void setData(ScheduleDetailComment data) {
		this.data = data;
	}

	public String getAll_count() {
		return all_count;
	}

	public void setAll_count(String all_count) {
		this.all_count = all_count;
	}

	public List<Comment> getComment_list() {
		return comment_list;
	}

	public void setComment_list(List<Comment> comment_list) {
		this.comment_list = comment_list;
	}

}
