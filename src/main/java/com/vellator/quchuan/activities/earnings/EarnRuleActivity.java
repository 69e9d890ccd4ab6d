/*
 * Shows the earnings rules as a web page inside the app. onCreate inflates the layout and
 * initViews wires the back button, the title and a WebView with file access, JavaScript and a wide
 * viewport enabled. It copies the session cookie into the WebView cookie store before loading the
 * page, so the page request carries the logged-in session.
 */
package com.vellator.quchuan.activities.earnings;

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

public class EarnRuleActivity extends BaseActivity{
	private ImageView backButton;
	private TextView titleView;
	private WebView webView;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_quchuan);
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_imageView_back);
		backButton.setOnClickListener(new EarnRuleBackClickListener(this));
		titleView = (TextView) findViewById(R.id.title_textView_center);
		titleView.setText("收益规则");
		progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
		webView = (WebView) findViewById(R.id.webview_about);
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		if(!TextUtils.isEmpty("http://203.0.113.1/qc-core/public/order/question")){
			webView.setWebViewClient(new EarnRuleUrlLoadClient(this));
			syncCookie(this, "http://203.0.113.1/qc-core/public/order/question");
			// A WebView keeps one client at a time, so this one, which hides the progress bar when
			// the page finishes, replaces the client set just above.
			webView.setWebViewClient(new EarnRuleProgressClient(this));
			webView.loadUrl("http://203.0.113.1/qc-core/public/order/question");
		}
		
	}
	
	//同步cookie
	@SuppressWarnings("deprecation")
	public void syncCookie(Context context, String url) {
		// createInstance must run before CookieSyncManager.getInstance, which otherwise throws;
		// sync then pushes the cookie to the store.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, UserSession.getCookie());
		CookieSyncManager.getInstance().sync();
	}


	
}
