/*
 * WebViewClient that keeps link navigation inside the same web view. Each requested URL is loaded
 * into the view, and the override returns true.
 */
package com.vellator.quchuan.activities.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NoticeDetailUrlClient extends WebViewClient {
    final NoticeDetailActivity activity;

    NoticeDetailUrlClient(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
