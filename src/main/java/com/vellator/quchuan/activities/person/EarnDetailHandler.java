/*
 * Handles replies to request 1036, identified by msg.arg1, whose msg.obj carries a JSON string;
 * all other messages are ignored. The replies fill the activity's records list, which backs its
 * adapter. A code of 1 with a recordList adds the parsed PointRecord entries. Any other code goes
 * to SessionManager.handleErrorCode, and an empty body shows a network toast. On the success,
 * error-code and empty-body paths the list view's refresh is marked complete.
 */
package com.vellator.quchuan.activities.person;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.vellator.quchuan.model.PointRecord;
import com.vellator.quchuan.net.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EarnDetailHandler extends Handler {
	final EarnDetailActivity activity;

	EarnDetailHandler(EarnDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1036:
			JSONObject jsonObject = null;
			try {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					jsonObject = new JSONObject(((String) msg.obj));
					int code = jsonObject.getInt("code");
					jsonObject.getString("msg");
					if (code == 1) {
						JSONObject data = jsonObject.getJSONObject("data");
						JSONArray recordList;
						// With no recordList, the requested page returned nothing, so pageIndex
						// steps back (never below 1). For example, 3 becomes 2, and the next
						// pull-up asks for page 3 again.
						if (data.optJSONArray("recordList") != null) {
							recordList = data.getJSONArray("recordList");
							int i = 0;
							// While a pull-down refresh is showing, the new records replace the list instead
							// of being appended.
							if (activity.listView.isRefreshing() && activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
								activity.records.clear();
								
							}
							for (i = 0; i < recordList.length(); i++) {
								PointRecord record = new PointRecord();
								// A record whose parse() returns false is skipped rather than
								// added.
								if (record.parse(recordList.getJSONObject(i))) {
									activity.records.add(record);
								}
							}

						} else {
							if (activity.pageIndex > 1) {
								activity.pageIndex--;
							}
						}
						activity.adapter.notifyDataSetChanged();
						activity.listView.onRefreshComplete();
						// The empty view shows only when the list holds no records after this
						// reply is applied.
						if (activity.records.size() == 0) {
							activity.emptyView.setVisibility(View.VISIBLE);
						} else {
							activity.emptyView.setVisibility(View.INVISIBLE);
						}
					} else {
						activity.listView.onRefreshComplete();
						SessionManager.getInstance(activity)
								.handleErrorCode(code);
					}
				} else {
					activity.listView.onRefreshComplete();
					Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT)
							.show();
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
