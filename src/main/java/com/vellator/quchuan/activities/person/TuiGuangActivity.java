/*
 * Shows the invite-friends page in a WebView and starts sharing from it. Before loading, the
 * session cookie from UserSession is copied into the WebView cookie store for the page URL, so the
 * page request carries it. The share button opens InviteShareActivity for result 1034. The chosen
 * channel becomes shareType, and a share-URL request with code 1038 goes out, its reply handled
 * through handler.
 */
package com.vellator.quchuan.activities.person;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellator.quchuan.activities.BaseActivity;
import com.vellator.quchuan.activities.home.InviteShareActivity;
import com.vellator.quchuan.net.ApiService;
import com.vellator.quchuan.model.VersionInfo;
import com.vellator.quchuan.utils.UserSession;
import com.qualera.daydayfree.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

public class TuiGuangActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView shareNowView;
    private WebView webView;

    ProgressBar progressBar;

    VersionInfo updateInfo;
    ApiService apiClient = new ApiService();

    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_guang);
        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.title_imageView_back);
        backButton.setOnClickListener(new TuiGuangBackListener(this));
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        titleView = (TextView) findViewById(R.id.title_textView_center);
        titleView.setText("邀请好友");
        shareNowView = (TextView) findViewById(R.id.txt_share_now);
        shareNowView.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webview_invite);
        WebSettings setting = webView.getSettings();
        setting.setAllowFileAccess(true);
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(true);
        // Zoom is supported, but the built-in zoom buttons are off.
        setting.setBuiltInZoomControls(false);
        setting.setUseWideViewPort(true);
        String url = "http://203.0.113.10/qc-core/public/share/invite";
        if (!TextUtils.isEmpty(url)) {
            // The client and cookie are set before loadUrl, so the first request uses both.
            webView.setWebViewClient(new TuiGuangWebViewClient(this));
            syncCookie(this, url);
            webView.loadUrl(url);
        }
    }

    Handler handler = new TuiGuangHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_share_now:
                Intent intentShare = new Intent(this, InviteShareActivity.class);
                startActivityForResult(intentShare, 1034);
                break;
        }
    }

    public void syncCookie(Context context, String url) {
        // createInstance must run before CookieSyncManager.getInstance, which throws otherwise;
        // sync then writes the cookie through to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, UserSession.getCookie());
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UMShareAPI first, so the share SDK's own callbacks can complete,
        // and only then is 1034 checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1034) {
            // Channel codes are weixin 1, quan 2, qq 3 and qz 4; any other value or an empty one
            // sets nothing and sends no request. For example, "qq" sets shareType 3 and then
            // requests the share URL with code 1038.
            if (!TextUtils.isEmpty(data.getStringExtra("share"))) {
                if (data.getStringExtra("share").equals("weixin")) {
                    shareType = 1;
                    apiClient.getShareUrl(handler, 1038);
                } else if (data.getStringExtra("share").equals("quan")) {
                    shareType = 2;
                    apiClient.getShareUrl(handler, 1038);
                } else if (data.getStringExtra("share").equals("qq")) {
                    shareType = 3;
                    apiClient.getShareUrl(handler, 1038);
                } else if (data.getStringExtra("share").equals("qz")) {
                    shareType = 4;
                    apiClient.getShareUrl(handler, 1038);
                }
            }
        }
    }

    UMShareListener shareListener = new TuiGuangShareListener(this);
    /**
     * Holds the last chosen channel, 1 to 4, and stays 0 until a choice arrives.
     */
    int shareType = 0;

}
