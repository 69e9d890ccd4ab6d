/*
 * Back-button listener for NoticeDetailActivity. It steps back through the web view's history
 * first, and finishes the activity only when no earlier page remains.
 */
package com.vellator.quchuan.activities.home;

import android.view.View;

class NoticeDetailBackListener implements View.OnClickListener {
    final NoticeDetailActivity activity;

    NoticeDetailBackListener(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
