package com.qualera.daydayfree.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * The date in the form the server writes and reads ("yyyy-MM-dd HH:mm:ss"), or "" for null (the
	 * first page, which has no time yet).
	 */
	public static String getHttpDateFormatStr(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
