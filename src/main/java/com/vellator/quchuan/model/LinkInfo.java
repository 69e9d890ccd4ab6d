/*
 * Parses a link with a required integer type and an optional url.
 */
package com.vellator.quchuan.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 链接对象
 */
public class LinkInfo extends JsonModel {
	private String url;
	private int type;

	@Override
	public boolean parse(JSONObject obj) {
		if (obj != null) {
			try {
				// url is set before type is checked, so even a failed parse changes it.
				url = obj.optString("url");
				type = obj.getInt("type");
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
