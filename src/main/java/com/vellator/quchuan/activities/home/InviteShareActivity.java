/*
 * Presents a bottom sheet of share targets and reports the choice to the caller through setResult.
 * Every outcome uses result code 1034 with a "share" extra of "weixin", "quan", "qq", "qz" or
 * "cancle". In onCreate the window is docked to the bottom and stretched to the display width
 * before the buttons are wired.
 */
package com.vellator.quchuan.activities.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

public class InviteShareActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView weixinButton;
	private ImageView quanButton;
	private ImageView qqButton;
	private ImageView qzoneButton;
	private TextView cancelButton;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_share_dialog);
		
		getWindow().setGravity(Gravity.BOTTOM);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Display.getWidth gives the full width in pixels, e.g. 1080 on a 1080-pixel-wide screen,
        // so the sheet spans edge to edge. The changed attributes only apply once they are passed
        // back through setAttributes.
        p.width = display.getWidth(); // 设置宽度
        getWindow().setAttributes(p);
		
		initViews();
	}
	
	private void initViews() {
		weixinButton = (ImageView) findViewById(R.id.img_share_weixin);
		weixinButton.setOnClickListener(this);
		
		quanButton = (ImageView) findViewById(R.id.img_share_quan);
		quanButton.setOnClickListener(this);
		
		qqButton = (ImageView) findViewById(R.id.img_share_qq);
		qqButton.setOnClickListener(this);
		
		qzoneButton = (ImageView) findViewById(R.id.img_share_qzone);
		qzoneButton.setOnClickListener(this);
		
		cancelButton = (TextView) findViewById(R.id.cancle);
		cancelButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent data;
		// Each branch builds a fresh Intent and finishes straight after setResult, so the caller
		// gets one result per visit.
		switch (v.getId()) {
		case R.id.img_share_weixin:
			data = new Intent();
			data.putExtra("share", "weixin");
			setResult(1034, data);
			finish();
			break;
			
		case R.id.img_share_quan:
			data = new Intent();
			data.putExtra("share", "quan");
			setResult(1034, data);
			finish();
			break;
			
		case R.id.img_share_qq:
			data = new Intent();
			data.putExtra("share", "qq");
			setResult(1034, data);
			finish();
			break;
			
		case R.id.img_share_qzone:
			data = new Intent();
			data.putExtra("share", "qz");
			setResult(1034, data);
			finish();
			break;
			
		case R.id.cancle:
			data = new Intent();
			data.putExtra("share", "cancle");
			setResult(1034, data);
			finish();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports "cancle" the same way the cancel button does. Without this, closing by back
		// would return RESULT_CANCELED with no data.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			data.putExtra("share", "cancle");
			setResult(1034, data);
		}
		
		// The closing itself is left to the base class's default back handling, which then
		// delivers the result set above.
		return super.onKeyDown(keyCode, event);
	}
}
