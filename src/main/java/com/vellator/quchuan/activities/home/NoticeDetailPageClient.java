package com.vellator.quchuan.activities.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NoticeDetailPageClient extends WebViewClient {
    final NoticeDetailActivity activity;

    NoticeDetailPageClient(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // 4 is View.INVISIBLE. The spinner hides when any page finishes, including later
        // navigations.
        activity.progressBar.setVisibility(4);
        super.onPageFinished(view, url);
    }
}
