/*
 * Displays a shared page in a WebView under a title bar, driven by intent extras. "wUrl" is the
 * page and "title" is the bar text; "type" (default 1) and "pic" are also read into fields. The
 * session cookie is written for the URL before loading, so the first request already carries it.
 * The back key walks the WebView history before leaving.
 */
package com.vellator.quchuan.activities.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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

public class HomeShareActivity extends BaseActivity {
	
	private ImageView backButton;
	private TextView titleText;
	ProgressBar progressBar;
	WebView webView;
	
	private String webUrl;
	private String picUrl;
	private String title;
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_share);
		
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 1);
		webUrl = intent.getStringExtra("wUrl");
		picUrl = intent.getStringExtra("pic");
		title = intent.getStringExtra("title");
		
		initViews();
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_imageView_back);
		backButton.setOnClickListener(new HomeShareBackListener(this));
		
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		
		titleText = (TextView) findViewById(R.id.title_textView_center);
		titleText.setText(title);
		
		webView = (WebView) findViewById(R.id.webview_home_share);
		
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		
		// When the URL is empty or missing, no client is attached and nothing loads, leaving a
		// blank WebView under the title.
		if (!TextUtils.isEmpty(webUrl)) {
			webView.setWebViewClient(new HomeShareWebViewClient(this));
			syncCookie(this, webUrl);
			webView.loadUrl(webUrl);
		}
	}
	
	//同步一下cookie  
    public void syncCookie(Context context, String url){  
        // createInstance must precede CookieSyncManager.getInstance(). sync() then flushes the
        // cookie that was just set.
        CookieSyncManager.createInstance(context);  
        CookieManager cookieManager = CookieManager.getInstance();  
        cookieManager.setAcceptCookie(true);  
        cookieManager.setCookie(url, UserSession.getCookie());
        CookieSyncManager.getInstance().sync();  
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean goBack = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				// Replacing the page with about:blank before finishing stops the current page's
				// scripts and media as the screen closes.
				webView.loadUrl("about:blank");
				finish();
			}
			
			// Returning true marks the back key as consumed, so the base class never handles it as
			// well.
			goBack = true;
		} else {
			goBack = super.onKeyDown(keyCode, event);
		}
		
		return goBack;
	}
}
