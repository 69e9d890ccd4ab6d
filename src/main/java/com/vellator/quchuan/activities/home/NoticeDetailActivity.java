/*
 * Opens a notice's link in a WebView titled "通知详情", reusing the about screen's layout. The "url"
 * extra is loaded only when it is non-empty, after the session cookie from UserSession has been
 * written for that URL. The back key steps back through the page history and finishes the activity
 * only when no history is left.
 */
package com.vellator.quchuan.activities.home;

import android.content.Context;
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

/**
 * 点击通知消息详情url跳转界面
 *
 */
public class NoticeDetailActivity extends BaseActivity {
	
	private ImageView backButton;
	private TextView titleText;
	ProgressBar progressBar;
	WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_quchuan);
		
		initViews();
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_imageView_back);
		backButton.setOnClickListener(new NoticeDetailBackListener(this));
		
		titleText = (TextView) findViewById(R.id.title_textView_center);
		titleText.setText("通知详情");
		
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		
		webView = (WebView) findViewById(R.id.webview_about);
		
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		
		// When "url" is empty or missing, no client is attached and nothing loads, so the WebView
		// stays blank under the title.
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			webView.setWebViewClient(new NoticeDetailUrlClient(this));
			syncCookie(this, url);
			webView.setWebViewClient(new NoticeDetailPageClient(this));
			webView.loadUrl(url);
		}
	}
	
	//同步一下cookie  
    public void syncCookie(Context context, String url){  
        // createInstance must precede CookieSyncManager.getInstance(). setAcceptCookie(true) lets
        // the WebView keep cookies as well as send them.
        CookieSyncManager.createInstance(context);  
        CookieManager cookieManager = CookieManager.getInstance();  
        cookieManager.setAcceptCookie(true);  
        cookieManager.setCookie(url, UserSession.getCookie());
        CookieSyncManager.getInstance().sync();  
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean goBack = false;
		
		// Back is always reported as handled with true, whether it moved back in history or
		// finished the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else
				finish();
			
			goBack = true;
		} else {
			// Any other key goes to the base class, and its return value is passed through
			// unchanged.
			goBack = super.onKeyDown(keyCode, event);
		}
		
		return goBack;
	}
}
