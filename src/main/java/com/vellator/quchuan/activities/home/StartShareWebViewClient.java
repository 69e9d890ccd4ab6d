package com.vellator.quchuan.activities.home;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the task page's links inside the WebView and hides the spinner once a page has loaded.
 */
class StartShareWebViewClient extends WebViewClient {
    final StartShareActivity activity;

    StartShareWebViewClient(StartShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        super.onPageFinished(view, url);
    }
}
