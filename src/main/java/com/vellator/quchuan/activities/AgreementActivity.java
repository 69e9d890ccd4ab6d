/*
 * Shows the agreement text in a WebView. The title bar gets a back button wired to
 * AgreementCloseListener and a fixed title. The WebView is then configured and pointed at an HTML
 * page bundled in the app's assets. All of this happens in onCreate, and the screen itself asks
 * for no network content.
 */
package com.vellator.quchuan.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualera.daydayfree.R;

/**********************************************************
 * 功   能：趣传协议
 ***********************************************************/
public class AgreementActivity extends Activity {

    private ImageView backButton; // 返回按钮
    private TextView titleText; // 标题
    private WebView webView;

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_agreement);

        backButton = (ImageView) this.findViewById(R.id.title_imageView_back);
        backButton.setOnClickListener(new AgreementCloseListener(this));

        titleText = (TextView) this.findViewById(R.id.title_textView_center);
        titleText.setText("趣传协议");

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) this.findViewById(R.id.webview_agreement);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //  设置此属性，任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true);
        // Together with overview mode, a wide viewport lets the page lay out at its own width and
        // then zoom out to fit the screen.
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webView.setWebViewClient(new UrlOverrideWebViewClient(this));
        // A WebView holds one WebViewClient at a time; this call sets the one that receives page
        // events, including the load-finished callback.
        webView.setWebViewClient(new PageLoadFinishedClient(this));
        webView.loadUrl("file:///android_asset/copyright.html");//加载本地网页
    }
}
