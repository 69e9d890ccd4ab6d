/*
 * Shows the share targets as a bottom sheet and reports the chosen one back to the caller.
 * onCreate reads the share type, pins the window to the bottom at full screen width, then wires
 * every button to onClick. Each choice, including cancel, sets result code 1034 with a "share"
 * extra naming the target and finishes, so the caller tells outcomes apart only by that extra's
 * value.
 */
package com.vellator.quchuan.activities.earnings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.quchuan.activities.BaseActivity;
import com.qualera.daydayfree.R;

/**
 * 分享界面
 */

public class ShareActivity extends BaseActivity implements View.OnClickListener {
	private ImageView weiboButton, quanButton, qqButton,
			qzoneButton;
	private TextView cancelButton;
	private ImageView systemShareButton;
	private ImageView copyLinkButton ;
	private SharedPreferences prefs;
	private ImageView weixinButton ;
	/**
	 * Share type from the "qc_type" extra, 3 when absent; any other value turns the WeChat and
	 * Moments buttons into system share.
	 */
	private int shareType = 3;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog);
		shareType = getIntent().getIntExtra("qc_type", 3);
		getWindow().setGravity(Gravity.BOTTOM);

		prefs = this.getSharedPreferences("user", Context.MODE_PRIVATE);

		// 设置dialog窗口宽度充满屏幕
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Sets the window to the display width, so the sheet spans the screen instead of the
		// dialog's default width.
		p.width = display.getWidth();
		getWindow().setAttributes(p);
		
		initViews();
	}
	private void initViews() {
		weixinButton = (ImageView) findViewById(R.id.img_share_weixin);
		weixinButton.setOnClickListener(this);
		quanButton = (ImageView) findViewById(R.id.img_share_quan);
		quanButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.cancle);
		cancelButton.setOnClickListener(this);
		copyLinkButton = (ImageView) findViewById(R.id.img_copy_link);
		copyLinkButton.setOnClickListener(this);
		systemShareButton = (ImageView) findViewById(R.id.img_system_share);
		systemShareButton.setOnClickListener(this);
		qqButton = (ImageView) findViewById(R.id.img_share_qq);
		qqButton.setOnClickListener(this);
		qzoneButton = (ImageView) findViewById(R.id.img_share_qzone);
		qzoneButton.setOnClickListener(this);
		weiboButton = (ImageView) findViewById(R.id.img_share_weibo);
		weiboButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_share_weixin:
			// With type 3 the WeChat button reports "weixin"; any other type, such as 1, reports
			// "systemshare" instead.
			if (shareType == 3) {
				Intent weixinIntent = new Intent();
				weixinIntent.putExtra("share", "weixin");
				setResult(1034, weixinIntent);
				finish();
			} else {
				Intent weixinIntent = new Intent();
				weixinIntent.putExtra("share", "systemshare");
				setResult(1034, weixinIntent);
				finish();
			}
			break;
		case R.id.img_share_quan:
			// Same rule as the WeChat button: "quan" only for type 3, otherwise "systemshare".
			if (shareType == 3) {
				Intent quanIntent = new Intent();
				quanIntent.putExtra("share", "quan");
				setResult(1034, quanIntent);
				finish();
			} else {
				Intent quanIntent = new Intent();
				quanIntent.putExtra("share", "systemshare");
				setResult(1034, quanIntent);
				finish();
			}
			break;

		// QQ, Qzone, Weibo, copy link and system share report their own target whatever the share
		// type.
		case R.id.img_share_qq:
			Intent qqIntent = new Intent();
			qqIntent.putExtra("share", "qq");
			setResult(1034, qqIntent);
			finish();
			break;
		case R.id.img_share_qzone:
			Intent qzoneIntent = new Intent();
			qzoneIntent.putExtra("share", "qzone");
			setResult(1034, qzoneIntent);
			finish();
			break;
		// Cancel still returns code 1034; the "cancle" value, spelled as here, is what marks it.
		case R.id.cancle:
			Intent cancleIntent = new Intent();
			cancleIntent.putExtra("share", "cancle");
			setResult(1034, cancleIntent);
			finish();
			break;
		case R.id.img_copy_link:
			Intent copyLinkIntent = new Intent();
			copyLinkIntent.putExtra("share", "link");
			setResult(1034, copyLinkIntent);
			finish();
			break;
		case R.id.img_system_share:
			Intent systemShareIntent = new Intent();
			systemShareIntent.putExtra("share", "systemshare");
			setResult(1034, systemShareIntent);
			finish();
			break;
		case R.id.img_share_weibo:
			Intent weiboIntent = new Intent();
			weiboIntent.putExtra("share", "weibo");
			setResult(1034, weiboIntent);
			finish();
			break;
		}
		 
	}
	
	/**
	 * Back sets the same cancel result the cancel button does, then super handles the key and
	 * closes the screen, so the caller gets a "cancle" value instead of no data.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent cancleIntent = new Intent();
			cancleIntent.putExtra("share", "cancle");
			setResult(1034, cancleIntent);
		}
		// Other keys pass through untouched, since only KEYCODE_BACK sets a result.
		return super.onKeyDown(keyCode, event);
	}

}
