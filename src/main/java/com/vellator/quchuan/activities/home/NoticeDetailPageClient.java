/*
 * WebViewClient for NoticeDetailActivity that hides the activity's progress bar each time the web
 * view reports a finished page. It then defers to the base implementation.
 */
package com.vellator.quchuan.activities.home;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NoticeDetailPageClient extends WebViewClient {
    final NoticeDetailActivity activity;

    NoticeDetailPageClient(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The spinner hides when any page finishes, including later navigations.
        activity.progressBar.setVisibility(View.INVISIBLE);
        super.onPageFinished(view, url);
    }
}
