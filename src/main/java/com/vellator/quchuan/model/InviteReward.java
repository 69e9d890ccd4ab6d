/*
 * Parses one invited friend's reward entry: account, avatar, nickname, points and pick time.
 */
package com.vellator.quchuan.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友
 */
public class InviteReward extends JsonModel {
    private String account;
    private String headimg;
    private String nickname;
    private int point;
    private long pickTime;

    @Override
    public boolean parse(JSONObject obj) {
        if (obj != null) {
            try {
                // The three strings are optional and become "" when absent. point and pickTime are
                // required, so if either is missing parse returns false after the strings are
                // already set.
                account = obj.optString("account");
                headimg = obj.optString("headimg");
                nickname = obj.optString("nickname");
                point = obj.getInt("point");
                // Read as a long, so values beyond the int range are kept whole.
                pickTime = obj.getLong("pickTime");
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPoint() {
        return point;
    }

    public long getPickTime() {
        return pickTime;
    }

    public String getAccount() {
        return account;
    }

}
