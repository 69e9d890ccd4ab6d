/*
 * Parses one day's point total. Both date and point are required, and date stays null until a
 * parse reaches it.
 */
package com.vellator.quchuan.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每天的积分记录
 */
public class DailyPoint extends JsonModel {
    private Long date;
    private int point;

    @Override
    public boolean parse(JSONObject obj) {
        if (obj != null) {
            try {
                // date is a boxed Long. If point then fails, date is already assigned even though
                // parse returns false.
                date = obj.getLong("date");
                point = obj.getInt("point");
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public Long getDate() {
        return date;
    }

    public int getPoint() {
        return point;
    }
}
