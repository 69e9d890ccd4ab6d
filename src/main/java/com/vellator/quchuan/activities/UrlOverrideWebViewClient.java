/*
 * WebViewClient that loads every requested URL in the same WebView and returns true, so the
 * WebView handles the navigation itself.
 */
package com.vellator.quchuan.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlOverrideWebViewClient extends WebViewClient {
    final AgreementActivity activity;

    UrlOverrideWebViewClient(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
