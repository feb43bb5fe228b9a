/*
 * Formats the current moment with a new SimpleDateFormat on each call, since that class is not
 * thread-safe. The text uses the JVM's default time zone.
 */
package com.solmetec.jetblue.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FlexDate {
	public static boolean branchFlag;

	/**
	 * The current year and month, as 201612.
	 */
	public static String getYearMonth() {
		return new SimpleDateFormat("yyyyMM").format(new Date());
	}

	/**
	 * The current date and time, as 2016-12-31 23:59:59.
	 */
	public static String getFullDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
