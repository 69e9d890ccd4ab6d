/*
 * Parses a notice message. title is the only required key, and every other field defaults to "" or
 * 0 when absent.
 */
package com.vellator.quchuan.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知消息
 */
public class NoticeInfo extends JsonModel {

    private String content;
    private String title;
    /**
     * Held as a primitive long; getCreateTime boxes it, so it never returns null.
     */
    private long createTime;
    private String description;
    private String pic;
    private String status;
    private String url;
    private int id;
    private int type;

    @Override
    public boolean parse(JSONObject obj) {
        if (obj != null) {
            try {
                content = obj.optString("content");
                // A missing title makes parse return false, with content already set.
                title = obj.getString("title");
                description = obj.optString("description");
                pic = obj.optString("pic");
                // Kept as a string; no getter exposes it.
                status = obj.optString("status");
                url = obj.optString("url");
                type = obj.optInt("type");
                id = obj.optInt("id");
                // optLong yields 0 when createTime is missing or not a number.
                createTime = obj.optLong("createTime");
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
