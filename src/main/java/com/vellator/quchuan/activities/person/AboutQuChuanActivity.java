/*
 * Shows the about page in a WebView and sends the user's session cookie with it, so the server can
 * see who is logged in. initViews wires the back button and title, turns on JavaScript, file
 * access and wide-viewport layout, installs AboutQuChuanWebViewClient, stores the cookie and only
 * then loads the page. The back key steps through the WebView's history before it closes the
 * screen. A result for request 7 starts a phone call unless the dialog answered "cancle".
 */
package com.vellator.quchuan.activities.person;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class AboutQuChuanActivity extends BaseActivity{
	private TextView titleText;
	private ImageView backButton;
    WebView webView;
    ProgressBar progressBar;
    String phoneNumber;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_quchuan);
		initViews();
	}
	
	private void initViews(){
		backButton=(ImageView) findViewById(R.id.title_imageView_back);
		backButton.setOnClickListener(new AboutQuChuanBackListener(this));
		titleText=(TextView) findViewById(R.id.title_textView_center);
		titleText.setText("关于趣传");
		progressBar=(ProgressBar) findViewById(R.id.progressbar);
		webView=(WebView) findViewById(R.id.webview_about);
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
    	webSettings.setBuiltInZoomControls(false);
    	webSettings.setUseWideViewPort(true);
	    //用于http/https的cookie注入操作
	    String urlAbout="http://203.0.113.10/qc-core/public/system/about";
		if (!TextUtils.isEmpty(urlAbout)) {
			webView.setWebViewClient(new AboutQuChuanWebViewClient(this));
			// The cookie has to be stored before loadUrl, or the first request goes out without
			// the session.
			setCookies(this, urlAbout);
			webView.loadUrl(urlAbout);
		}
	}
	
    /**
     * createInstance must run before CookieSyncManager.getInstance, which throws if no instance
     * exists. sync then flushes the cookie that UserSession supplies for this url.
     */
    public void setCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, UserSession.getCookie());
        CookieSyncManager.getInstance().sync();
    }
    
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Going back inside the page history keeps the user on this screen until no earlier
			// page is left.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			// Returning true consumes the back key, so super never runs its default finish on top
			// of goBack or finish.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 拨打电话
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CallPhoneActivity and OutLoginActivity both put "cancle" in "return" when closed with
		// back. Only a non-empty value other than that leads to the call.
		if(requestCode==7){
			if(!TextUtils.isEmpty(data.getStringExtra("return"))){
				if(!data.getStringExtra("return").equals("cancle")){
					Intent callIntent = new Intent(Intent.ACTION_CALL,
							Uri.parse(phoneNumber));
					startActivity(callIntent);
				}
			}
		}
	}

}
