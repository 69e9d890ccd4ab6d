/*
 * A back tap on the share web page steps back through web history first; only when no history
 * remains does it blank the page and close the activity.
 */
package com.vellator.quchuan.activities.home;

import android.view.View;

class HomeShareBackListener implements View.OnClickListener {
    final HomeShareActivity activity;

    HomeShareBackListener(HomeShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.webView.loadUrl("about:blank");
            activity.finish();
        }
    }
}
