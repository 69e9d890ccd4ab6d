/*
 * Back listener for StartShareActivity. It walks back through the web view's history and, when
 * none is left, loads about:blank before finishing the activity.
 */
package com.vellator.quchuan.activities.home;

import android.view.View;

class StartShareBackListener implements View.OnClickListener {
    final StartShareActivity activity;

    StartShareBackListener(StartShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
            return;
        }
        activity.webView.loadUrl("about:blank");
        activity.finish();
    }
}
