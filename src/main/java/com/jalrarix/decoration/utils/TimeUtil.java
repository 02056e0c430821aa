/*
 * Formats epoch seconds as minute-precision text in the device's default time zone, converting the
 * seconds to milliseconds first.
 */
package com.jalrarix.decoration.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/** 秒数转为 "yyyy-MM-dd HH:mm" */
	public static String toDateAndTime(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}
}
