package com.qualera.daydayfree.model;

import java.io.Serializable;

/**
 * The user the server reports after a login.
 */
public class UserBasicInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String displayId;

	public String getDisplayId() {
		return displayId;
	}
}
