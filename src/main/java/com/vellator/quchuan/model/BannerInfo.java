/*
 * Parses one banner item from a JSON object: a picture, a title, a link and a type. type is
 * required, and the three strings become "" when absent.
 */
package com.vellator.quchuan.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带图片、标题和链接的条目
 */
public class BannerInfo extends JsonModel {
    private String picUrl;
    private String title;
    private String url;
    private int type;

    @Override
    public boolean parse(JSONObject obj) {
        if (obj != null) {
            try {
                // type is read first, so when it is missing or not a number, parse returns false
                // with every field still unset.
                type = obj.getInt("type");
                picUrl = obj.optString("pic");
                title = obj.optString("title");
                url = obj.optString("url");
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Also reached when obj is null.
        return false;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
