/*
 * Hands each page title the web view reports to CreditActivity.onReceivedTitle, along with the web
 * view that reported it.
 */
package com.vellator.quchuan.activities.store;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CreditWebChromeClient extends WebChromeClient
{
  final CreditActivity activity;

  CreditWebChromeClient(CreditActivity creditactivity)
  {
    this.activity = creditactivity;
  }

  @Override
  public void onReceivedTitle(WebView paramWebView, String paramString)
  {
    this.activity.onReceivedTitle(paramWebView, paramString);
  }
}
