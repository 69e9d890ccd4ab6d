/*
 * Parses an exchangeable goods item. description and point are required, and the other fields fall
 * back to 0 or "".
 */
package com.vellator.quchuan.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币兑换的商品
 */
public class GoodsInfo extends JsonModel {
    private int id;

    private int type;

    private String description;

    private String icon;

    private int number;

    private int point;

    private String title;

    private int virtualPoint;

    @Override
    public boolean parse(JSONObject obj) {
        if (obj != null) {
            try {
                // id and type are assigned before the required keys, so a missing description
                // returns false but leaves these two set.
                id = obj.optInt("id");
                type = obj.optInt("type");
                // Required even though no getter reads it.
                description = obj.getString("description");
                icon = obj.optString("icon");
                title = obj.optString("title");
                number = obj.optInt("number");
                // getInt accepts a numeric string such as "30" but fails on "abc", which makes
                // parse return false.
                point = obj.getInt("point");
                virtualPoint = obj.optInt("virtualPoint");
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

    public int getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
