package com.qualera.daydayfree.model;

/**
 * One slide of a slideshow: the promotion's id, title, picture and page.
 */
public class ImageModel {

	private long xbId;
	private String name;
	private String url;
	private String sourceUrl;
	private byte hasDetail;

	public ImageModel(long xbId, String name, String url, String sourceUrl, byte hasDetail) {
		this.xbId = xbId;
		this.name = name;
		this.url = url;
		this.sourceUrl = sourceUrl;
		this.hasDetail = hasDetail;
	}

	public long getXbId() {
		return xbId;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	/**
	 * 1 when the server holds a detail page; a byte, as the "has_detail" extra is read.
	 */
	public byte isHasDetail() {
		return hasDetail;
	}
}
