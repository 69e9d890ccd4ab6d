/*
 * Parses one coin record with a required creation time and point amount and an optional icon and
 * title.
 */
package com.vellator.quchuan.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币记录
 */
public class PointRecord extends JsonModel {


    private long createTime;
    private String icon;
    private int point;
    private String title;

    @Override
    public boolean parse(JSONObject obj) {
        if (obj != null) {
            try {
                // createTime is read first, so if it is missing nothing is assigned; if only point
                // is missing, createTime is already set when parse returns false.
                createTime = obj.getLong("createTime");
                point = obj.getInt("point");
                icon = obj.optString("icon");
                title = obj.optString("title");
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getIcon() {
        return icon;
    }

    public int getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

}
