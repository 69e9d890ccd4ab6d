/*
 * Shows the help pages in a WebView that sends the user's session cookie. initViews wires the back
 * button and title, turns on JavaScript, file access and wide-viewport layout, stores the cookie
 * and loads the page. It installs two WebViewClients in turn. A WebView keeps only one client, so
 * the last one installed is the one that handles the load. progressBar is left package-visible,
 * and the clients are built with this activity.
 */
package com.vellator.quchuan.activities.person;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellator.quchuan.activities.BaseActivity;
import com.vellator.quchuan.utils.UserSession;
import com.qualera.daydayfree.R;

public class HelpCenterActivity extends BaseActivity{
	private TextView titleText;
	private ImageView backButton;
	private WebView webView;
	ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);
		initViews();
	}
	
	private void initViews(){
		backButton=(ImageView) findViewById(R.id.title_imageView_back);
		backButton.setOnClickListener(new HelpBackListener(this));
		progressBar=(ProgressBar) findViewById(R.id.progressbar);
		titleText=(TextView) findViewById(R.id.title_textView_center);
		titleText.setText("帮助中心");
		webView=(WebView) findViewById(R.id.webview_helper);
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		// 用于http/https的cookie注入操作
		String url="http://203.0.113.10/qc-core/public/system/helper";
		if (!TextUtils.isEmpty(url)) {
			webView.setWebViewClient(new HelpWebViewClient(
					this));
			// The cookie is stored before loadUrl so the first request carries the session.
			setCookies(this,url);
			// This HelpPageFinishedClient replaces the HelpWebViewClient set just above.
			webView.setWebViewClient(new HelpPageFinishedClient(this));
			webView.loadUrl(url);
		}
	}
	
    /**
     * createInstance must run before CookieSyncManager.getInstance, which throws if no instance
     * exists. sync then flushes the UserSession cookie stored for this url.
     */
    public void setCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, UserSession.getCookie());
        CookieSyncManager.getInstance().sync();
    }

}
