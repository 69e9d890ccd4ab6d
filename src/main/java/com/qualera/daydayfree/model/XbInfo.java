package com.qualera.daydayfree.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One deal (a xianBing, Xb for short) as the server sends it. typeId: 1 red packet, 2 lottery,
 * 3 coupon, 4 trial, 5 recommended, 6 city activity. The read mark is kept on the phone only.
 */
public class XbInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String imgUrl;
	private String sourceUrl;
	private int typeId;
	private byte hasManualDetail;
	private String tag;
	private String address;
	private int applyNum;
	private int remainNum;
	private String source;
	private String sourcePlatform;
	private Date toDate;
	private transient boolean read;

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

	public int getTypeId() {
		return typeId;
	}

	public byte getHasManualDetail() {
		return hasManualDetail;
	}

	public String getTag() {
		return tag;
	}

	public String getAddress() {
		return address;
	}

	public int getApplyNum() {
		return applyNum;
	}

	public int getRemainNum() {
		return remainNum;
	}

	public String getSource() {
		return source;
	}

	public String getSourcePlatform() {
		return sourcePlatform;
	}

	public Date getToDate() {
		return toDate;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
