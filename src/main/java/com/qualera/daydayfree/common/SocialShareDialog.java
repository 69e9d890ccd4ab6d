/*
 * Runs as a dialog-style activity for one deal, fed by the intent extras loadUrl, imageUrl, title,
 * xbId and isCollected, which onCreate reads once. Each share button builds a ShareAction for one
 * platform. The collect button flips the local isCollected flag, sends the new state to the server
 * and relabels itself. Every way out (a successful share, the cancel button, the back key or a
 * touch outside) goes through quit, so the caller gets the latest collected state even when
 * nothing changed.
 */
package com.qualera.daydayfree.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.qualera.daydayfree.R;
import com.qualera.daydayfree.util.HttpUtil;
import com.qualera.daydayfree.util.StringUtil;
import com.qualera.daydayfree.util.UserInfoUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Bottom sheet of a deal: share it to 微信好友 / 朋友圈 / QQ好友 / QQ空间 / 新浪微博, or collect it
 * (logged in only). It always returns result 1 with the collected state ("isCollected").
 */
public class SocialShareDialog extends Activity implements View.OnClickListener {
	private static final String SHARE_TITLE = "免费天天抢 - 今天你抢了吗？";
	private static final String SHARE_CONTENT = "及时发现各种 免费活动，让你天天占尽各种便宜，不要太贪哦！";

	private String loadUrl;
	private String imageUrl;
	private String title;
	private long xbId;
	private boolean isCollected;
	private TextView collectBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog_social_share);
		Intent intent = getIntent();
		loadUrl = intent.getStringExtra("loadUrl");
		imageUrl = intent.getStringExtra("imageUrl");
		title = intent.getStringExtra("title");
		// xbId defaults to 0 when the extra is missing, and that 0 is what a later collection
		// request sends.
		xbId = intent.getLongExtra("xbId", 0);
		// Starting from the caller's state means the label and the first toggle begin from what
		// the caller last showed.
		isCollected = intent.getBooleanExtra("isCollected", false);

		// The select_topic_container_id part of the shared layout is hidden on this sheet.
		findViewById(R.id.select_topic_container_id).setVisibility(View.GONE);
		findViewById(R.id.share_wechat).setOnClickListener(this);
		findViewById(R.id.share_wechat_circle).setOnClickListener(this);
		findViewById(R.id.share_qq).setOnClickListener(this);
		findViewById(R.id.share_qzone).setOnClickListener(this);
		findViewById(R.id.share_sina).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		collectBtn = (TextView) findViewById(R.id.collect_btn);
		collectBtn.setOnClickListener(this);
		// showCollected writes to collectBtn, so it can only run after the lookup above.
		showCollected();

		// 宽度占满屏幕
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Sets the window to the display's full width in pixels, as display.getSize reports it;
		// the height stays as the window attributes already give it.
		params.width = size.x;
		getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.share_wechat) {
			share(SHARE_MEDIA.WEIXIN);
		} else if (id == R.id.share_wechat_circle) {
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
		} else if (id == R.id.share_qq) {
			share(SHARE_MEDIA.QQ);
		} else if (id == R.id.share_qzone) {
			share(SHARE_MEDIA.QZONE);
		} else if (id == R.id.share_sina) {
			share(SHARE_MEDIA.SINA);
		} else if (id == R.id.collect_btn) {
			toggleCollection();
		} else {
			// The only other view given this listener is cancel_btn, so this branch closes the
			// sheet.
			quit();
		}
	}

	private void share(SHARE_MEDIA platform) {
		// The text is the deal title, a space and SHARE_CONTENT, or SHARE_CONTENT alone when there
		// is no title; a title "X" gives "X 及时发现…".
		ShareAction action = new ShareAction(this).setPlatform(platform).withTitle(SHARE_TITLE)
				.withText(StringUtil.isEmpty(title) ? SHARE_CONTENT : title + " " + SHARE_CONTENT)
				.withTargetUrl(loadUrl);
		// An image is attached only when an image URL was passed, so without one the share carries
		// only title, text and link.
		if (!StringUtil.isEmpty(imageUrl)) {
			action.withMedia(new UMImage(this, imageUrl));
		}
		action.setCallback(new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA media) {
				showToast("分享成功");
				// Only a successful share closes the sheet; after an error or a cancel it stays
				// open for another try.
				quit();
			}

			@Override
			public void onError(SHARE_MEDIA media, Throwable t) {
				showToast("分享失败");
			}

			@Override
			public void onCancel(SHARE_MEDIA media) {
			}
		}).share();
	}

	/**
	 * Saves the other state on the server at once; the reply is not read.
	 */
	private void toggleCollection() {
		String account = UserInfoUtil.getUserAccount();
		// Collecting needs a stored account; without one the flag is left unchanged and nothing is
		// sent.
		if (StringUtil.isEmpty(account)) {
			showToast("您还没有登录哦~");
			return;
		}
		// The flag is flipped before the URL is built so the request carries the new state: true
		// becomes false, and isCollected=false is sent.
		isCollected = !isCollected;
		HttpUtil.get("http://203.0.113.10:8080/DayDayFree/user/userservice/saveCollection?phoneNum=" + account
				+ "&xbId=" + xbId + "&isCollected=" + isCollected, new HttpUtil.WebServiceCallBack() {
			@Override
			public void callBack(String result) {
			}
		});
		// The toast and label follow the new local state at once, without waiting for the server's
		// reply.
		showToast(isCollected ? "收藏成功" : "已取消收藏");
		showCollected();
	}

	private void showCollected() {
		collectBtn.setText(isCollected ? "取消收藏" : "收藏");
	}

	private void showToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes reach the activity itself, and any such touch closes
		// the sheet.
		quit();
		return true;
	}

	@Override
	public void onBackPressed() {
		quit();
	}

	private void quit() {
		Intent data = new Intent();
		data.putExtra("isCollected", isCollected);
		// Result code 1 is set on every exit, so the caller can tell whether anything changed only
		// from the isCollected extra.
		setResult(1, data);
		finish();
	}
}
