/*
 * Wraps org.json.JSONObject and rethrows its errors as this package's JSONException, keeping only
 * the message text, so callers handle a single exception type.
 */
package com.jalrarix.decoration.jsonparse;

/**
 * 服务器返回的 JSON 对象（基于 org.json）
 */
public class JSONObject {
	private final org.json.JSONObject json;

	public JSONObject(String source) throws JSONException {
		// Null is rejected up front with its own message rather than being passed to the parser.
		if (source == null) {
			throw new JSONException("null source");
		}
		try {
			json = new org.json.JSONObject(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/** 值可能是 String、Number、Boolean、org.json 的 JSONObject/JSONArray 或 JSONObject.NULL */
	public Object get(String name) throws JSONException {
		// Throws when the key is missing; use opt to get null instead.
		try {
			return json.get(name);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/** 数字或数字字符串，如 1 或 "1" */
	public int getInt(String name) throws JSONException {
		try {
			return json.getInt(name);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/** 没有该键时为 null */
	public Object opt(String name) {
		return json.opt(name);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
