/*
 * Handles server replies to notice-list requests on the UI thread, updating NoticesActivity's
 * list, page counter and loading views. Only messages whose arg1 is 1043, the tag that
 * NoticesNextPageTask passes to getNotices, are processed; all others are dropped. A successful
 * reply appends entries to activity.notices, or replaces them, and refreshes the adapter. A
 * failed, empty or malformed reply ends the refresh, hides the spinner and, for a pull-up load,
 * undoes the page increment through stepBackIfNextPage. The page counter must match what the list
 * holds, because a reload asks for page * 20 items.
 */
package com.vellator.quchuan.activities.home;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.vellator.quchuan.model.NoticeInfo;
import com.vellator.quchuan.net.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoticesHandler extends Handler {
    final NoticesActivity activity;

    NoticesHandler(NoticesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1043:
                try {
                    // TextUtils.isEmpty is true for both null and "", so a missing body goes to
                    // the network-failure branch.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        // getInt throws JSONException when "code" is missing or not numeric, which
                        // sends the reply to the catch block.
                        int code = jsonObject.getInt("code");
                        // The value is unused, but getString throws when "msg" is absent, and
                        // the reply is then taken as failed.
                        jsonObject.getString("msg");
                        JSONObject data;
                        if (code == 1) {
                            // On success "data" is required; without it the catch block treats the
                            // reply as malformed.
                            data = jsonObject.getJSONObject("data");
                            if (data.optJSONArray("recordList") != null) {
                                JSONArray array = data.getJSONArray("recordList");
                                // While a pull-down refresh is showing, this reply replaces the list instead of being
                                // appended to it.
                                if (activity.listView.isRefreshing() && activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                                    activity.notices.clear();
                                }
                                for (int i = 0; i < array.length(); i++) {
                                    // Entries that NoticeInfo.parse rejects are skipped, so the
                                    // list can grow by fewer than array.length() items.
                                    NoticeInfo notice = new NoticeInfo();
                                    if (notice.parse(array.getJSONObject(i))) {
                                        activity.notices.add(notice);
                                    }
                                }
                            } else if (activity.page > 1) {
                                // No records on this page: step back to the last page that had some
                                activity.page = activity.page - 1;
                            }
                            // This runs whether or not records arrived, so the adapter, spinner
                            // and empty image match the list after every successful reply.
                            activity.adapter.notifyDataSetChanged();
                            activity.progressBar.setVisibility(View.INVISIBLE);
                            // The placeholder image is shown only when the list is still empty
                            // after this reply.
                            if (activity.notices.size() == 0) {
                                activity.emptyImage.setVisibility(View.VISIBLE);
                            } else {
                                activity.emptyImage.setVisibility(View.INVISIBLE);
                            }
                            activity.listView.onRefreshComplete();
                        } else {
                            stepBackIfNextPage();
                            activity.listView.onRefreshComplete();
                            activity.progressBar.setVisibility(View.INVISIBLE);
                            // Non-success codes go to SessionManager.handleErrorCode after the
                            // loading views are reset.
                            SessionManager.getInstance(activity).handleErrorCode(code);
                        }
                    } else {
                        stepBackIfNextPage();
                        activity.listView.onRefreshComplete();
                        activity.progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT).show();
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply ends the loading as a failed one does.
                    stepBackIfNextPage();
                    activity.listView.onRefreshComplete();
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }

    /** A failed pull-up load gives back the page NoticesNextPageTask counted, so the next pull asks for it again. */
    private void stepBackIfNextPage() {
        // Example: a pull-up raised page from 2 to 3, and the reply fails, so page returns to 2. A
        // failed pull-down leaves page unchanged, because the reload never raised it.
        if (activity.listView.isRefreshing() && activity.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            activity.page = activity.page - 1;
        }
    }
}
