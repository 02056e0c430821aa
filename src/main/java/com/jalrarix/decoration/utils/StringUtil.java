/*
 * Delegates to Utils.isMobileNumber, so the same trimmed 11-digit pattern applies.
 */
package com.jalrarix.decoration.utils;

public class StringUtil {

	/** 11 位手机号 */
	public static boolean isTelephoneNo(String phone) {
		return Utils.isMobileNumber(phone);
	}
}
