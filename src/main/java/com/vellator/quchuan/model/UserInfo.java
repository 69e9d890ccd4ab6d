/*
 * Parses basic user info. id, account and type are required, and the profile strings are optional.
 */
package com.vellator.quchuan.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户基本信息
 */
public class UserInfo extends JsonModel {
	private String account;

	private String headimg;
	/**
	 * Held as a String; getString turns a numeric JSON id such as 42 into "42".
	 */
	private String id;

	private String inviteId;

	private String nickname;

	private String sex;

	private int type;

	@Override
	public boolean parse(JSONObject obj) {
		if (obj != null) {
			try {
				// A missing id leaves every field unset, a missing account leaves only id set, and
				// a missing type returns false after all the strings are set.
				id = obj.getString("id");
				account = obj.getString("account");
				headimg = obj.optString("headimg");
				inviteId = obj.optString("inviteId");
				nickname = obj.optString("nickname");
				sex = obj.optString("sex");
				type = obj.getInt("type");
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public String getAccount() {
		return account;
	}

	public String getHeadimg() {
		return headimg;
	}

	public String getInviteId() {
		return inviteId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSex() {
		return sex;
	}

	public String getId() {
		return id;
	}

}
