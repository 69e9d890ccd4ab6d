/*
 * Fills the red packet result screen from the JSON reply held in activity.result. It appends each
 * parseable packet item to the activity's records list and stores the point and count totals on
 * the activity. It then writes the formatted amounts into the text views and refreshes the list if
 * there is anything to show.
 */
package com.vellator.quchuan.activities.home;

import com.vellator.quchuan.model.InviteReward;
import com.vellator.quchuan.utils.MoneyFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HbResultRunnable implements Runnable {
    final HbResultActivity activity;

    HbResultRunnable(HbResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            JSONObject object = new JSONObject(activity.result);
            JSONObject data = object.getJSONObject("data");
            JSONArray packetItems = data.getJSONArray("packetItems");

            for (int i = 0; i < packetItems.length(); i++) {
                JSONObject item = packetItems.getJSONObject(i);
                InviteReward record = new InviteReward();

                // Items whose parse returns false are skipped, so records can hold fewer entries
                // than packetItems.
                if (record.parse(item)) {
                    activity.records.add(record);
                }
            }

            // Amounts are integers and are shown only through MoneyFormatter.formatAmount.
            activity.moneyCount = data.getInt("point");
            activity.redCount = data.getInt("totalCount");
            activity.totalPoint = data.getInt("totalPoint");

            String countStr = "已领取" + activity.redCount + "个红包";
            String totalStr = "总金额：" + MoneyFormatter.formatAmount(activity.totalPoint) + "元";

            activity.moneyText.setText(MoneyFormatter.formatAmount(activity.moneyCount));

            activity.countText.setText(totalStr);
            activity.totalText.setText(countStr);

            // With no records, the adapter is not notified and the scroll view stays where it was.
            if (activity.records.size() > 0) {
                activity.adapter.notifyDataSetChanged();
                activity.scrollView.smoothScrollTo(0, 0);
            }
        } catch (JSONException e) {
            // A missing key stops the method at that point, so any fields and records set before
            // it stay in place.
            e.printStackTrace();
        }
    }
}
