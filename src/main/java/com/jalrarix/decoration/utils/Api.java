package com.jalrarix.decoration.utils;

/**
 * The server's result codes.
 */
public class Api {
	/** "result" of a successful reply */
	public static final String SUCCESS = "1";
}
