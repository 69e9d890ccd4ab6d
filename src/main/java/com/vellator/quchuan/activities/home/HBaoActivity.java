/*
 * Runs the red-packet grab. The button's click listener is an HBaoButtonClickListener that
 * receives this activity, and startRotate spins the button. When the spin ends, requestRedPacket
 * sends a signed pick request, and the reply goes to HBaoHandler. The active flag starts true and
 * only the close area clears it, just before finishing.
 */
package com.vellator.quchuan.activities.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.activities.BaseActivity;
import com.vellator.quchuan.net.ApiService;
import com.vellator.quchuan.net.Md5Util;
import com.vellator.quchuan.views.Rotate3dAnimation;
import com.qualera.daydayfree.R;

public class HBaoActivity extends BaseActivity implements View.OnClickListener {
	
	private ApiService apiClient;
	
	Rotate3dAnimation rotateAnimation;
	
	Button redPacketButton;
	
	private SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	private Handler handler = new HBaoHandler(this);

	boolean active = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_h_bao);

		prefs = getSharedPreferences("user", MODE_PRIVATE);
		editor = prefs.edit();
		
		apiClient = new ApiService();

		initViews();
	}

	private void initViews() {
		LinearLayout close = (LinearLayout) findViewById(R.id.linear_close);
		close.setOnClickListener(this);
		
		redPacketButton = (Button) findViewById(R.id.btnQHB);
		redPacketButton.setOnClickListener(new HBaoButtonClickListener(this));
	}

	private void requestRedPacket() {
		// The timestamp is local time shifted by QcAppliction.serverTimeOffset; for example, local
		// 1000000 ms with an offset of 250 gives "1000250".
		String timestamp = Long.toString(System.currentTimeMillis() + QcAppliction.serverTimeOffset);
		StringBuffer buf = new StringBuffer();
		// The signed text has the form "packetPick:key=…:hashId=H:timestamp=T". Its MD5 goes to
		// pickPacket together with the same timestamp string.
		buf.append("packetPick").append(":").append("key=YOUR_SIGN_KEY").append(":")
				.append("hashId=").append(QcAppliction.hashId).append(":")
				.append("timestamp=").append(timestamp);
		String sign = Md5Util.md5(buf.toString());

		apiClient.pickPacket(handler, 1014, sign, timestamp);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_close:
			active = false;
			finish();
			break;
		}
	}

	/**
	 *  动画效果
	 *
     */
    final void startRotate(float fromDegrees, float toDegrees) {
    	// The pivot is the button's centre in its own coordinates; a 200×80 button turns around
    	// (100.0, 40.0).
    	float centerX = redPacketButton.getWidth() / 2.0f;
		float centerY = redPacketButton.getHeight() / 2.0f;

		rotateAnimation = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, 640.0F, true);
		rotateAnimation.setDuration(1000L);
		// fillAfter keeps the button at the final angle once the 1000 ms spin is over, instead of
		// snapping back while the request is in flight.
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setRepeatMode(Animation.REVERSE);
		rotateAnimation.setInterpolator(new AccelerateInterpolator());
		rotateAnimation.setAnimationListener(new AnimationEndListener());
		redPacketButton.startAnimation(rotateAnimation);
	}
    
    private final class AnimationEndListener implements Animation.AnimationListener {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// The pick request goes out only from here, so it always follows a completed spin and
			// never runs in parallel with it.
			requestRedPacket();
		}
	}
}
