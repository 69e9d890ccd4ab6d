package com.qualera.daydayfree.model;

import java.io.Serializable;

/**
 * The server's own detail page of a deal: desc is HTML.
 */
public class DetailDesc implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String desc;

	public long getId() {
		return id;
	}

	public String getDesc() {
		return desc;
	}
}
