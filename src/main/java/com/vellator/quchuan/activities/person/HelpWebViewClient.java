/*
 * Keeps link navigation inside the same WebView: each requested URL is loaded into it directly,
 * and returning true marks the load as handled.
 */
package com.vellator.quchuan.activities.person;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {
	final HelpCenterActivity activity;

	HelpWebViewClient(HelpCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String string) {
		webview.loadUrl(string);
		return true;
	}
}
