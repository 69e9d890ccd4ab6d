/*
 * Steers page loads in the about screen's web view. A tel: link opens a call confirmation screen
 * instead of loading, every other link loads in the same view, and the progress bar hides when a
 * page finishes.
 */
package com.vellator.quchuan.activities.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class AboutQuChuanWebViewClient extends WebViewClient {
	final AboutQuChuanActivity host;

	AboutQuChuanWebViewClient(AboutQuChuanActivity aboutQuChuanActivity) {
		host = aboutQuChuanActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:")) {
			host.phoneNumber = url;
			// Splitting on colons and keeping the last piece turns "tel:12345" into "12345" for
			// the confirmation screen, while phoneNumber keeps the full link; the answer returns
			// under request code 7.
			String[] urlParts = url.split("\\:");
			Intent intent = new Intent(host, CallPhoneActivity.class);
			intent.putExtra("number", urlParts[urlParts.length - 1]);
			host.startActivityForResult(intent, 7);
		} else {
			view.loadUrl(url);
		}
		// Returning true tells the web view that this method has handled the link itself.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		host.progressBar.setVisibility(ProgressBar.INVISIBLE);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

}
