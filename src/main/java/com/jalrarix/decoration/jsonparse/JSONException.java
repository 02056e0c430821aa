/*
 * Checked exception carrying only a message, raised by the JSONObject wrapper in this package.
 */
package com.jalrarix.decoration.jsonparse;

/**
 * 解析或取值失败
 */
public class JSONException extends Exception {
	private static final long serialVersionUID = 1L;

	public JSONException(String message) {
		super(message);
	}
}
