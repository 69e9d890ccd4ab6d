/*
 * Turns the JSON replies of the two earnings requests into fragment state, with the branch chosen
 * by msg.arg1: 1018 refills the daily list and redraws the chart, 1032 parses a PointSummary into
 * three formatted amounts. In both, code 1 means success and any other code goes to
 * SessionManager. A null or empty body shows a network-problem toast, and a JSONException is
 * printed and dropped.
 */
package com.vellator.quchuan.fragments.earnings;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vellator.quchuan.model.DailyPoint;
import com.vellator.quchuan.model.PointSummary;
import com.vellator.quchuan.utils.MoneyFormatter;
import com.vellator.quchuan.net.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EarningsHandler extends Handler {

	final EarningsFragment fragment;

	EarningsHandler(EarningsFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {

		switch (msg.arg1) {

		case 1018:

			try {

				if (!TextUtils.isEmpty((String) msg.obj)) {

					JSONObject obj = new JSONObject((String) msg.obj);

					int status = obj.getInt("code");

					if (status == 1) {

						// Cleared before parsing, so if reading data throws, the list stays empty
						// while the chart keeps its previous bars.
						fragment.earnings.clear();

						JSONArray arr = obj.getJSONArray("data");

						for (int i = 0; i < arr.length(); i++) {

							DailyPoint p = new DailyPoint();

							// Entries whose parse fails are dropped, so the list can hold fewer
							// than 7 entries; the chart then shows the days there are.
							if (p.parse(arr.getJSONObject(i))) {
								fragment.earnings.add(p);
							}
						}

						// Caps the chart at seven bars: 10 parsed entries draw the first 7, 4 draw
						// 4, and 0 draw none.
						fragment.showChart(Math.min(7, fragment.earnings.size()));
					} else {
						SessionManager.getInstance(fragment.getActivity())
								.handleErrorCode(status);
					}
				} else {
					Toast.makeText(fragment.getActivity(), "网络连接存在问题",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		case 1032:
			try {

				if (!TextUtils.isEmpty((String) msg.obj)) {

					JSONObject obj = new JSONObject((String) msg.obj);

					int status = obj.getInt("code");

					if (status == 1) {

					JSONObject data = obj.getJSONObject("data");

					// Assigned before parse; if parse returns false, the field keeps this unparsed
					// object and the three texts keep their old values.
					fragment.earningsSummary = new PointSummary();

					if (fragment.earningsSummary.parse(data)) {

						fragment.mayPointText.setText(MoneyFormatter

								.formatAmount(fragment.earningsSummary.getMayPoint()));

						fragment.todayPointText

								.setText(MoneyFormatter
										.formatAmount(fragment.earningsSummary.getTodayPoint()));

						fragment.yesterdayPointText

								.setText(MoneyFormatter
										.formatAmount(fragment.earningsSummary.getYesterdayPoint()));

					}

					} else {
						SessionManager.getInstance(fragment.getActivity())
								.handleErrorCode(status);
					}
				} else {
					Toast.makeText(fragment.getActivity(), "网络连接存在问题",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
}
