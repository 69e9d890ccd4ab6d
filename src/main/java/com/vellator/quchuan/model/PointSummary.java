/*
 * Parses the coin summary. Six counters are required, and yesterdayPoint alone is optional,
 * defaulting to 0.
 */
package com.vellator.quchuan.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币汇总信息
 */
public class PointSummary extends JsonModel {

    private int mayPoint;
    private int taskCount;
    private int taskPoint;
    private int taskRead;
    private int totalPoint;
    private int todayPoint;
    private int yesterdayPoint;

    @Override
    public boolean parse(JSONObject obj) {
        if (obj != null) {
            try {
                // Keys are read in order, so when one fails the earlier fields stay set while
                // parse returns false.
                mayPoint = obj.getInt("mayPoint");
                taskCount = obj.getInt("taskCount");
                taskPoint = obj.getInt("taskPoint");
                taskRead = obj.getInt("taskRead");
                totalPoint = obj.getInt("totalPoint");
                // todayPoint is filled from the key "totdayPoint"; a body without that exact key
                // fails the whole parse.
                todayPoint = obj.getInt("totdayPoint");
                // A missing yesterdayPoint reads as 0 and does not fail the parse.
                yesterdayPoint = obj.optInt("yesterdayPoint");
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public int getMayPoint() {
        return mayPoint;
    }

    public int getTodayPoint() {
        return todayPoint;
    }

    public int getYesterdayPoint() {
        return yesterdayPoint;
    }
}
