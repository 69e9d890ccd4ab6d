/*
 * Shows a share task's preview page and drives its share flow. onCreate reads the task id,
 * callback flag and reward label from the intent, sets up the views, and requests the task, with
 * the reply going to StartShareHandler as arg1 1025. Tapping the share button opens ShareActivity
 * for a result, and the returned target sets shareChannel and reports the share. The copy path and
 * the system share path also send a signed task callback.
 */
package com.vellator.quchuan.activities.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.activities.BaseActivity;
import com.vellator.quchuan.activities.earnings.ShareActivity;
import com.vellator.quchuan.net.ApiService;
import com.vellator.quchuan.net.Md5Util;
import com.vellator.quchuan.utils.UserSession;
import com.qualera.daydayfree.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

public class StartShareActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView titleText;
	private TextView centerTitle;
	WebView webView;
	ProgressBar progressBar;
	private String taskId;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/**
	 * Sent to ShareActivity as qc_type; this class never changes it from 3.
	 */
	int shareType = 3;
	String shareUrl;
	/**
	 * The default false is replaced in onCreate by the intent extra, which is null when the extra
	 * is absent.
	 */
	String isCallback = "false";

	private ApiService requester = new ApiService();
	private Handler handler = new StartShareHandler(this);

	private TextView shareNowButton;

	/**
	 * Receives share outcomes from the share library; ShareResultListener keeps a reference to
	 * this activity.
	 */
	UMShareListener shareListener = new ShareResultListener(this);

	/**
	 * Stays 0 until onActivityResult receives a known target, then becomes 1 to 7, one value per
	 * target.
	 */
	int shareChannel = 0;

	private Toast toast;

	private String taskPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_share);

		preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		editor = preferences.edit();

		Intent intent = getIntent();
		taskId = intent.getStringExtra("id");
		isCallback = intent.getStringExtra("isCallback");
		taskPoint = intent.getStringExtra("taskPoint");

		initViews();

		// The reply reaches StartShareHandler under arg1 1025.
		requester.watchTask(handler, 1025, taskId);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.title_imageView_back);
		backButton.setOnClickListener(new StartShareBackListener(this));

		titleText = (TextView) findViewById(R.id.txt_title);
		titleText.setOnClickListener(new StartShareCloseListener(this));

		centerTitle = (TextView) findViewById(R.id.title_textView_center);
		centerTitle.setText("任务预览");

		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		shareNowButton = (TextView) findViewById(R.id.txt_share_now);
		// taskPoint comes straight from the intent, so if it is absent the label shows the text
		// null.
		shareNowButton.setText("立即分享（" + taskPoint + "）");
		shareNowButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webview_share);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled, while file access, zoom, geolocation and wide viewport are all
		// disabled.
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setGeolocationEnabled(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setUseWideViewPort(false);
	}

	public void loadShareUrl(String url) {
		// An empty or null url does nothing, and the WebView keeps its earlier client.
		if (!TextUtils.isEmpty(url)) {
			webView.setWebViewClient(new StartShareWebViewClient(this));

			// Cookies are set before loadUrl so the first request carries the session cookie.
			syncCookies(StartShareActivity.this, url);

			webView.loadUrl(url);
		}
	}

	public void syncCookies(Context context, String url) {
		// CookieSyncManager must be created before its getInstance call below, or that call fails.
		CookieSyncManager.createInstance(context);

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Sets the UserSession cookie for this url; sync then flushes it to the WebView's store.
		cookieManager.setCookie(url, UserSession.getCookie());

		CookieSyncManager.getInstance().sync();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.txt_share_now:
				// Without a task id, the tap does nothing.
				if (!TextUtils.isEmpty(taskId)) {
					Intent intent = new Intent(StartShareActivity.this, ShareActivity.class);
					intent.putExtra("qc_type", shareType);
					// Request code 1034 is matched in onActivityResult.
					startActivityForResult(intent, 1034);
				}

				break;
		}
	}

	final void reportShareTask() {
		// Server-adjusted time, sent alongside the sign, so the signed and the sent timestamp are
		// identical.
		String timestamp = Long.toString(System.currentTimeMillis() + QcAppliction.serverTimeOffset);
		// Signature is the MD5 of the colon-joined task fields
		StringBuffer parameters = new StringBuffer("task").append(":").append("key=SIGN_KEY_PLACEHOLDER")
				.append(":").append("hashId=" + QcAppliction.hashId).append(":").append("taskId=" + taskId)
				.append(":").append("timestamp=" + timestamp);

		// The md5 of the joined string becomes the sign, so changing any field, the field order or
		// the separators changes the sign.
		String sign = Md5Util.md5(parameters.toString());

		// The reply reaches the handler as arg1 1031.
		requester.taskCallback(handler, 1031, taskId, sign, timestamp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share library receives every result, before the 1034 check, so its own listeners are
		// notified.
		UMShareAPI.get(StartShareActivity.this).onActivityResult(requestCode, resultCode, data);
		// Record which target the user shared to and report it
		if (requestCode == 1034 && data != null) {
			// A missing or empty share extra leaves shareChannel and reporting untouched, and an
			// unknown value matches no branch.
			if (!TextUtils.isEmpty(data.getStringExtra("share"))) {
				if (data.getStringExtra("share").equals("weixin")) {
					shareChannel = 1;
					// Most targets report under arg1 1030; link uses 1046 and systemshare uses
					// 1047, so their replies arrive under distinct codes.
					requester.reportTaskShare(handler, 1030, taskId);
				} else if (data.getStringExtra("share").equals("quan")) {
					shareChannel = 2;
					requester.reportTaskShare(handler, 1030, taskId);
				} else if (data.getStringExtra("share").equals("link")) {
					shareChannel = 3;
					requester.reportTaskShare(handler, 1046, taskId);
				} else if (data.getStringExtra("share").equals("systemshare")) {
					shareChannel = 4;
					requester.reportTaskShare(handler, 1047, taskId);
				} else if (data.getStringExtra("share").equals("qq")) {
					shareChannel = 5;
					requester.reportTaskShare(handler, 1030, taskId);
				} else if (data.getStringExtra("share").equals("qzone")) {
					shareChannel = 6;
					requester.reportTaskShare(handler, 1030, taskId);
				} else if (data.getStringExtra("share").equals("weibo")) {
					shareChannel = 7;
					requester.reportTaskShare(handler, 1030, taskId);
				}
			}
		}
	}

	public void shareText(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, url);
		intent.setType("text/plain");

		// The callback is sent before the chooser opens, so it goes out even if the user dismisses
		// the chooser.
		reportShareTask();

		startActivity(Intent.createChooser(intent, "分享到"));
	}

	@SuppressWarnings("deprecation")
	public void copyUrl(String url) {
		// The toast is kept in a field and shown centred on screen.
		toast = Toast.makeText(StartShareActivity.this, "复制成功", Toast.LENGTH_SHORT);
		// 显示toast的位置，可以自己控制
		toast.setGravity(Gravity.CENTER, 0, 0);
		// 显示出Toast
		toast.show();

		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// 将文本内容放到系统剪贴板里。
		ClipData clip = ClipData.newPlainText("copy url of ddf", url);
		cm.setPrimaryClip(clip);

		// The report is sent after the clipboard write, and finish then closes the preview at
		// once.
		reportShareTask();

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks web history first; with none left, it blanks the page and closes the
		// activity. Returning true stops the default back handling in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				webView.loadUrl("about:blank");
				finish();
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
