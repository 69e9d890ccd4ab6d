/*
 * Turns a shop item link and a coupon link into their mobile-page URLs, each by pulling a numeric
 * id out of the input string.
 */
package com.qualera.daydayfree.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtil {

	/**
	 * 渲染淘宝链接
	 */
	public static String renderTaoBaoUrl(String sUrl) {
		String newUrl = "";
		String regex = "id=([0-9]+)";
		Pattern pat = Pattern.compile(regex);
		Matcher matcher = pat.matcher(sUrl);

		// Each match overwrites newUrl, so the last "id=" digits win, and with no match the result
		// stays empty; for example "a?id=42" gives "...detail.htm?tid=42".
		while (matcher.find()) {
			String itemId = sUrl.substring(matcher.start(), matcher.end());
			itemId = itemId.replace("id=", "");
			newUrl = "https://h5.m.taobao.com/try/detail.htm?tid=" + itemId;
		}

		return newUrl;
	}

	/**
	 * 渲染券玛玛优惠券链接
	 */
	public static String renderCouponUrl(String sUrl) {
		String tUrl = "http://www.m.quanmama.com";
		if (sUrl.contains("quanmama.com/coupon")) {
			tUrl = sUrl.replace("quanmama.com/coupon",
					"m.quanmama.com/mcoupon");
		} else {
			int fromPos = sUrl.lastIndexOf("/");
			String containIdStr = sUrl.substring(fromPos + 1);
			int couponId = StringUtil.getNumber(containIdStr);
			// A zero from getNumber counts as no id and keeps the default mobile home URL.
			if (couponId != 0) {
				tUrl = "http://www.m.quanmama.com/mcoupon/"
						+ String.valueOf(couponId) + ".html";
			}
		}

		return tUrl;
	}
}
