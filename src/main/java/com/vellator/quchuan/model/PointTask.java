/*
 * Parses a coin task: createTime, point and status are required, while icon, params and title are
 * optional.
 */
package com.vellator.quchuan.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币任务
 */
public class PointTask extends JsonModel {

    /**
     * A boxed Long that stays null until a parse reaches it.
     */
    private Long createTime;
    private String icon;
    private String params;
    private int point;
    private int status;
    private String title;

    @Override
    public boolean parse(JSONObject obj) {
        if (obj != null) {
            try {
                // createTime is read first, so if it is missing every field stays unset; a missing
                // status leaves createTime, icon, params and point set.
                createTime = obj.getLong("createTime");
                icon = obj.optString("icon");
                // Kept as raw text; no structure inside it is parsed here.
                params = obj.optString("params");
                point = obj.getInt("point");
                status = obj.getInt("status");
                title = obj.optString("title");
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getIcon() {
        return icon;
    }

    public String getParams() {
        return params;
    }

    public int getPoint() {
        return point;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

}
