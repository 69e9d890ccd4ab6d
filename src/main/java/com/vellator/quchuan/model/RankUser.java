/*
 * Parses a leaderboard entry. totalPoint and index are required, and the profile strings are
 * optional.
 */
package com.vellator.quchuan.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜用户
 */
public class RankUser extends JsonModel {
    private String account;
    private String headimg;
    private String nickname;
    private int totalPoint;
    /**
     * Read and required, but no getter exposes it.
     */
    private int index;

    @Override
    public boolean parse(JSONObject obj) {
        if (obj != null) {
            try {
                account = obj.optString("account");
                headimg = obj.optString("headimg");
                nickname = obj.optString("nickname");
                // A missing totalPoint returns false after account, headimg and nickname are set;
                // a missing index returns false with totalPoint set as well.
                totalPoint = obj.getInt("totalPoint");
                index = obj.getInt("index");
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

    public int getTotalPoint() {
        return totalPoint;
    }

    public String getAccount() {
        return account;
    }

}
