/*
 * Checked exception that ReflectUtil.copy throws when a bean can't be built, with the underlying
 * failure as its cause.
 */
package com.jalrarix.decoration.utils;

/**
 * 无法创建或填充对象
 */
public class ReflectException extends Exception {
	private static final long serialVersionUID = 1L;

	public ReflectException(String message, Throwable cause) {
		super(message, cause);
	}
}
