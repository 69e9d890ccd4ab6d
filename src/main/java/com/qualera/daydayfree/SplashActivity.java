/*
 * Shows the splash layout, initialises TestinAgent and applies push, update, share and analytics
 * settings. It then posts a GO_HOME message that opens TabViewMainActivity after 1800 ms and
 * finishes the splash. The handler also routes GO_GUIDE to GuideActivity.
 */
package com.qualera.daydayfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.SharedPreferenceHelper;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.update.UmengUpdateAgent;

/**
 * 欢迎界面
 */
public class SplashActivity extends Activity {
	private static final int GO_HOME = 0;
	private static final int GO_GUIDE = 1;
	// 延时1.8秒
	private static final int SPLASH_DISPLAY_MILLS = 1800;
	private Context context;

	/**
	 * Created with the activity on the main thread, so its messages and the screen switches they
	 * trigger run on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Activity上面的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.splash_screen);
		TestinAgent.init(this);
		init();
		mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DISPLAY_MILLS);
	}

	@Override
	protected void onDestroy() {
		// Left by back during the delay, the splash opens no home screen.
		mHandler.removeMessages(GO_HOME);
		super.onDestroy();
	}

	private void init() {
		context = ContextUtil.getInstance();
		PushAgent mPushAgent = PushAgent.getInstance(context);
		
		// Brings the push agent in line with the stored switch, calling enable or disable only
		// when its current state differs.
		if (SharedPreferenceHelper.isPushEnabled()){
			if (!mPushAgent.isEnabled()){
				mPushAgent.enable();
			}
		}else{
			if (mPushAgent.isEnabled()){
				mPushAgent.disable();
			}
		}

		UmengUpdateAgent.update(this);//友盟自动更新

		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
		
		// SDK在统计Fragment时，需要关闭Activity自带的页面统计，
		// 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
		AnalyticsConfig.enableEncrypt(true);//友盟后台数据加密
		MobclickAgent.openActivityDurationTrack(false);
	}

	/**
	 * 跳转到主界面
	 */
	private void goHome() {
		Intent intent = new Intent(SplashActivity.this,
				TabViewMainActivity.class);
		
		startActivity(intent);
		// Finishing removes the splash from the back stack, so back from the home screen does not
		// return here.
		finish();
	}

	/**
	 * 跳转到引导界面
	 */
	private void goGuide() {
		Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(intent);
		finish();
	}
}
