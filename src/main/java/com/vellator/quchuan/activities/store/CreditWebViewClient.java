/*
 * Hands each URL-loading decision of the web view to the activity's shouldOverrideUrl; a true
 * result keeps the web view from loading that URL itself.
 */
package com.vellator.quchuan.activities.store;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CreditWebViewClient extends WebViewClient {

    final CreditActivity activity;

    CreditWebViewClient(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.shouldOverrideUrl(view, url);
    }
}
