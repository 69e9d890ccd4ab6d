/*
 * Applies task list replies, sent as arg1 1005, to TaskLobbyActivity. A successful reply appends
 * each parseable record, clearing the list first when the reply answers a pull-down refresh. It
 * then updates the adapter, the progress bar and the empty image. Every path except malformed JSON
 * ends the list's refresh state.
 */
package com.vellator.quchuan.activities.home;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.vellator.quchuan.model.TaskDetail;
import com.vellator.quchuan.net.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskLobbyHandler extends Handler {
    final TaskLobbyActivity activity;

    TaskLobbyHandler(TaskLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other arg1 are ignored.
        switch (msg.arg1) {
            case 1005:
                try {
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject object = new JSONObject((String) msg.obj);
                        int code = object.getInt("code");

                        if (code == 1) {
                            JSONObject data = object.getJSONObject("data");

                            // optJSONArray returns null rather than throwing when recordList is
                            // missing or not an array.
                            if (data.optJSONArray("recordList") != null) {
                                JSONArray recordArray = data.getJSONArray("recordList");

                                // A pull-down refresh requests all loaded pages again from page 1,
                                // so the old rows are cleared first; a pull-up load appends.
                                if (activity.listView.isRefreshing() && activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                                    activity.records.clear();
                                }

                                for (int i = 0; i < recordArray.length(); i++) {
                                    TaskDetail record = new TaskDetail();

                                    if (record.parse(recordArray.getJSONObject(i))) {
                                        activity.records.add(record);
                                    }
                                }
                            } else {
                                // With no list, pageIndex steps back and never goes below 1; for
                                // example, an empty page 4 leaves it at 3, so the next pull-up
                                // asks for page 4 again.
                                if (activity.pageIndex > 1) {
                                    activity.pageIndex -= 1;
                                }
                            }

                            activity.adapter.notifyDataSetChanged();
                            activity.progressBar.setVisibility(View.INVISIBLE);

                            // The empty image follows the list's total size after the update, not
                            // the size of this reply.
                            if (activity.records.size() == 0) {
                                activity.emptyImage.setVisibility(View.VISIBLE);
                            } else {
                                activity.emptyImage.setVisibility(View.INVISIBLE);
                            }

                            activity.listView.onRefreshComplete();
                        } else {
                            // For error codes, the refresh indicator and spinner are closed before
                            // SessionManager handles the code.
                            activity.listView.onRefreshComplete();
                            activity.progressBar.setVisibility(View.INVISIBLE);
                            SessionManager.getInstance(activity).handleErrorCode(code);
                        }
                    } else {
                        activity.listView.onRefreshComplete();
                        activity.progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the refresh indicator and progress bar
                    // are left as they were.
                    e.printStackTrace();
                }
                break;
        }
    }
}
