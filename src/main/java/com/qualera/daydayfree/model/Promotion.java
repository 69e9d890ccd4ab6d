package com.qualera.daydayfree.model;

import java.io.Serializable;

/**
 * A promotion picture. location is "top", "center" (the slideshow) or another value containing
 * "center" (the slots below the slideshow); isLocal 1 opens the red-packet list.
 */
public class Promotion implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String imgUrl;
	private String sourceUrl;
	private byte hasManualDetail;
	private String location;
	private int isLocal;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public byte getHasManualDetail() {
		return hasManualDetail;
	}

	public String getLocation() {
		return location;
	}

	public int getIsLocal() {
		return isLocal;
	}
}
