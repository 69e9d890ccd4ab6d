/*
 * Keeps share page navigation inside the activity's WebView, and turns copy links into a clipboard
 * write with a toast. It also hides the progress bar once each page finishes loading.
 */
package com.vellator.quchuan.activities.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class HomeShareWebViewClient extends WebViewClient {
    final HomeShareActivity activity;

    HomeShareWebViewClient(HomeShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Copy links carry the text to copy after the last '?'
        if (url.contains("spread://copy?")) {
            String[] urlParts = url.split("\\?");
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(urlParts[urlParts.length - 1]);
            Toast.makeText(activity, "已复制到剪切板", Toast.LENGTH_SHORT).show();
        } else {
            view.loadUrl(url);
        }

        // Returning true tells the WebView that this client took over the URL, whether it copied
        // it or loaded it itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.INVISIBLE);

        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}
