/*
 * Keeps navigation inside the same WebView: each requested URL is loaded into the view, and
 * returning true tells the WebView the load was handled.
 */
package com.vellator.quchuan.activities.earnings;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class EarnRuleUrlLoadClient extends WebViewClient{
	final EarnRuleActivity activity;
	EarnRuleUrlLoadClient(EarnRuleActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
