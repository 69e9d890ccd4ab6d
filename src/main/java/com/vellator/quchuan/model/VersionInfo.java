/*
 * Parses the app version reply used by the splash screen: the download url, version number, size,
 * description, force-update flag and the WeChat and QQ sharing keys.
 */
package com.vellator.quchuan.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用的版本信息
 */
public class VersionInfo extends JsonModel {

	private String url;
	private int size;
	private Long createTime;
	/**
	 * Stored but not exposed; the splash reads coerce from the raw JSON instead.
	 */
	private int coerce;
	private String description;
	private String number;
	private String weixinKey;
	private String weixinSecurity;
	private String qqKey;
	private String fullDescription;

	@Override
	public boolean parse(JSONObject obj) {
		if (obj != null) {
			try {
				// url, number, size, createTime and coerce are required. A failure on any of them
				// returns false, and the splash then skips sharing setup and the update check.
				url = obj.getString("url");
				number = obj.getString("number");
				size = obj.getInt("size");
				description = obj.optString("description");
				createTime = obj.getLong("createTime");
				coerce = obj.getInt("coerce");
				// The sharing strings are optional, and the splash checks each one for empty and
				// "null" before using it.
				weixinKey = obj.optString("weixinKey");
				weixinSecurity = obj.optString("weixinSecurity");
				qqKey = obj.optString("qqKey");
				// Its own key; the splash and the invite screen use it as the QQ app key.
				fullDescription = obj.optString("fullDescription");
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public String getUrl() {
		return url;
	}

	public int getSize() {
		return size;
	}

	public String getNumber() {
		return number;
	}

	public String getDescription() {
		return description;
	}

	public String getWeixinKey() {
		return weixinKey;
	}

	public String getWeixinSecurity() {
		return weixinSecurity;
	}

	public String getQqKey() {
		return qqKey;
	}

	public String getFullDescription() {
		return fullDescription;
	}

}
