package com.qualera.daydayfree.model;

import java.io.Serializable;

/**
 * A coupon source (a shop or site). name is also the key its coupons are asked by (the "source" of
 * its deals); renderUrl is its own page; tag groups the sources into blocks.
 */
public class XbSource implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String imgUrl;
	private String renderUrl;
	private String tag;

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getRenderUrl() {
		return renderUrl;
	}

	public String getTag() {
		return tag;
	}
}
