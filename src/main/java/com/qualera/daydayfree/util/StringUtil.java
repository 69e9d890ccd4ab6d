package com.qualera.daydayfree.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * True for null and "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The first run of digits in the string, e.g. 12345 for "12345.html"; 0 when there is none.
	 */
	public static int getNumber(String str) {
		if (str == null) {
			return 0;
		}
		Matcher matcher = Pattern.compile("[0-9]+").matcher(str);
		if (!matcher.find()) {
			return 0;
		}
		try {
			return Integer.parseInt(matcher.group());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
