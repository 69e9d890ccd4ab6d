/*
 * Merges order-record responses into ExchangeRecordActivity's list on the thread of the handler's
 * Looper. A message with arg1 1029 carries the JSON response text in obj. A code of 1 with a
 * recordList adds parsed PointTask rows to activity.records; other codes go to SessionManager, and
 * an empty body shows a network toast. The success, error-code and empty-body branches each end
 * the pull-to-refresh indicator so the list can be pulled again. The success branch also keeps
 * activity.page in line with what the server returned.
 */
package com.vellator.quchuan.activities.store;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.vellator.quchuan.model.PointTask;
import com.vellator.quchuan.net.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExchangeRecordHandler extends Handler {

    final ExchangeRecordActivity activity;

    ExchangeRecordHandler(ExchangeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only arg1 1029 is handled, the value that the record runnables pass with
        // getOrderRecords; any other message is ignored.
        switch (msg.arg1) {
            case 1029:// 获取分页数据
                try {
                    // A null body and an empty body both count as a network failure, because
                    // TextUtils.isEmpty covers both.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject jsonObject = new JSONObject(((String) msg.obj));
                        // getInt and getString throw JSONException when code or msg is missing,
                        // which jumps straight to the catch below.
                        int code = jsonObject.getInt("code");
                        String sMsg = jsonObject.getString("msg");
                        if (code == 1) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // optJSONArray returns null rather than throwing when recordList is
                            // absent or is not an array, and that choice picks the no-more-data
                            // branch.
                            if (data.optJSONArray("recordList") != null) {
                                JSONArray recordList = data.getJSONArray("recordList");
                                // While a pull-down refresh is showing, old rows are dropped so the response
                                // replaces the list rather than being appended to it.
                                if (activity.listView.isRefreshing() && activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                                    activity.records.clear();
                                }
                                for (int i = 0; i < recordList.length(); i++) {
                                    PointTask userRecord = new PointTask();
                                    userRecord.parse(recordList.getJSONObject(i));
                                    activity.records.add(userRecord);
                                }
                            } else {
                                // No recordList means the requested page was empty, so page steps
                                // back but never below 1. RefreshDataRunnable sizes its reload as
                                // page*20, so after an empty answer for page 3, a refresh asks for
                                // 40 rows, not 60.
                                if (activity.page > 1) {
                                    activity.page--;
                                }
                            }
                            // This runs after both success branches, so the list and the indicator
                            // update even when no rows were added.
                            activity.adapter.notifyDataSetChanged();
                            activity.listView.onRefreshComplete();

                            // 控制是否显示没有记录的布局
                            if (activity.records.size() == 0) {
                                activity.noRecordView.setVisibility(View.VISIBLE);
                            } else {
                                activity.noRecordView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            activity.listView.onRefreshComplete();
                            // The server's error code is passed to SessionManager to act on;
                            // records and page stay as they were.
                            SessionManager.getInstance(activity).handleErrorCode(code);
                        }

                    } else {
                        activity.listView.onRefreshComplete();
                        Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
