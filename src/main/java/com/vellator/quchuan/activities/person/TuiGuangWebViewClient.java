package com.vellator.quchuan.activities.person;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

class TuiGuangWebViewClient extends WebViewClient {
	final TuiGuangActivity host;

	TuiGuangWebViewClient(TuiGuangActivity tuiGuangActivity) {
		host = tuiGuangActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.contains("spread://copy?")) {
			String[] urlParts = url.split("\\?");
			ClipboardManager clipboard = (ClipboardManager) host
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(urlParts[urlParts.length - 1]);
			Toast.makeText(host, "已复制到剪切板", Toast.LENGTH_SHORT).show();
		} else {
			view.loadUrl(url);
		}
		// Returning true tells the web view this method has handled the link, including the copy
		// case that loads nothing.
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
