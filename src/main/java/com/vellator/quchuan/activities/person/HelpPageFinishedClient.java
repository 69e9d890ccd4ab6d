package com.vellator.quchuan.activities.person;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the progress bar once a page finishes; INVISIBLE, so its space stays.
 */
class HelpPageFinishedClient extends WebViewClient {
	final HelpCenterActivity activity;

	HelpPageFinishedClient(HelpCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView webview, String string) {
		// 当WebView中的内容加载完毕后，该方法会调用
		activity.progressBar.setVisibility(View.INVISIBLE);
		super.onPageFinished(webview, string);
	}
}
