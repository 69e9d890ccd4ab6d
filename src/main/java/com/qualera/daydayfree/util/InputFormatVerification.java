package com.qualera.daydayfree.util;

/**
 * Input checks of the coupon screens; the link check comes from the community's class of the same
 * name.
 */
public class InputFormatVerification extends com.umeng.comm.ui.utils.InputFormatVerification {

	/**
	 * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
	 */
	public static boolean isMobileNum(String str) {
		return str != null && str.matches("1[3-9][0-9]{9}");
	}

	/**
	 * 6 to 16 letters, digits or underscores.
	 */
	public static boolean validatePassword(String str) {
		return str != null && str.matches("[A-Za-z0-9_]{6,16}");
	}

	/**
	 * True when the text holds anything but Chinese characters, letters, digits and spaces.
	 */
	public static boolean containsSpecialWord(String str) {
		return str != null && !str.matches("[\\u4e00-\\u9fa5A-Za-z0-9 ]*");
	}
}
