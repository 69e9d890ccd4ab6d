/*
 * Parses a task's detail. Only limitRead and point are required, and every other key falls back to
 * 0 or "".
 */
package com.vellator.quchuan.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分任务的明细信息
 */
public class TaskDetail extends JsonModel {

    /**
     * Both times come from optLong and are boxed, so once parse reaches them they hold 0 rather
     * than null when the key is absent.
     */
    private Long createTime;
    private Long finishTime;
    private String icon;
    private int limitRead;
    private int point;
    private int shareCount;
    private int status;
    private String subTitle;
    private String title;
    private String tmpId;
    private int readCount;
    private int readPoint;
    private int id;

    @Override
    public boolean parse(JSONObject obj) {
        if (obj != null) {
            try {
                // createTime, finishTime and icon are assigned before the first required key, so a
                // missing limitRead returns false with those three already set.
                createTime = obj.optLong("createTime");
                finishTime = obj.optLong("finishTime");
                icon = obj.optString("icon");
                limitRead = obj.getInt("limitRead");
                // A missing point fails the parse after limitRead is set, and every field after it
                // stays unset.
                point = obj.getInt("point");
                shareCount = obj.optInt("shareCount");
                status = obj.optInt("status");
                subTitle = obj.optString("subTitle");
                title = obj.optString("title");
                // optString turns a numeric tmpId such as 7 into the string "7".
                tmpId = obj.optString("tmpId");
                readCount = obj.optInt("readCount");
                readPoint = obj.optInt("readPoint");
                // A missing id reads as 0.
                id = obj.optInt("id");
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public String getIcon() {
        return icon;
    }

    public int getLimitRead() {
        return limitRead;
    }

    public int getPoint() {
        return point;
    }

    public int getStatus() {
        return status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getId() {
        return id;
    }
}
