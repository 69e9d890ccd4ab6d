/*
 * Asks the backend for its current time and stores the difference from the device clock in
 * QcAppliction.serverTimeOffset.
 */
package com.vellator.quchuan;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.vellator.quchuan.net.HttpHelper;

/**
 * Background task that queries public/system/dateTime to compute
 * the time difference between the local device clock and the server.
 */
class ServerTimeFetcher implements Runnable {

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("", "");
        String url = "public/system/dateTime";
        String response = HttpHelper.post(url, params);
        try {
            JSONObject jobj = new JSONObject(response);
            int state = jobj.getInt("code");
            // Only code 1 updates the offset; other codes and unparsable responses leave the
            // previous value. Example: a server time of 1,000,500 and a phone time of 1,000,000
            // give +500, so adding the offset to local time yields server time.
            if (state == 1) {
                long serverTime = jobj.getLong("data");
                long phoneTime = System.currentTimeMillis();
                QcAppliction.serverTimeOffset = serverTime - phoneTime;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
