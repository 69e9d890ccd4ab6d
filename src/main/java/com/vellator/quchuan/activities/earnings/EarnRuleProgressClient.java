/*
 * Web client for the earnings-rule page that hides the activity's progress bar once a page
 * finishes loading; INVISIBLE keeps the bar's layout space.
 */
package com.vellator.quchuan.activities.earnings;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class EarnRuleProgressClient extends WebViewClient{
	final EarnRuleActivity activity;
	
	EarnRuleProgressClient(EarnRuleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
		super.onPageFinished(view, url);
	}

}
