/*
 * WebViewClient for the agreement screen that hides its progress bar once a page finishes loading,
 * then runs the base class handling.
 */
package com.vellator.quchuan.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageLoadFinishedClient extends WebViewClient {
    final AgreementActivity activity;

    PageLoadFinishedClient(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // INVISIBLE hides the bar but keeps its space in the layout.
        activity.progressBar.setVisibility(View.INVISIBLE);
        super.onPageFinished(view, url);
    }
}
