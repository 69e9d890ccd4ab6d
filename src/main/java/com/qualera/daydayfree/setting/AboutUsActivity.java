/*
 * Sets up the 关于我们 screen entirely in onCreate. It builds a white top bar whose back arrow
 * finishes the activity and fills the version label from the installed package. It also wires two
 * buttons that open ContactUsActivity and WechatAccountActivity.
 */
package com.qualera.daydayfree.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualera.daydayfree.R;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;

/**
 * 关于我们: the app's version, and the ways to reach us (联系我们, 官方微信).
 */
public class AboutUsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about_us);
		ICustomTopActionBarManager topActionBar = new CustomTopActionBarManager(this);
		topActionBar.setBackgroundColor("#FFFFFF");
		topActionBar.setCenterLabel("关于我们");
		topActionBar.setCenterTextSize(20);
		topActionBar.isLeftBackArrowShow(true, true);
		topActionBar.setOnLeftLabelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		try {
			// versionName is read from the app's own installed package, so versionName "1.3.0"
			// shows as "版本 1.3.0".
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.version_text_view)).setText("版本 " + version);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the label keeps its layout text and the screen still
			// opens.
			e.printStackTrace();
		}
		findViewById(R.id.contact_us_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutUsActivity.this, ContactUsActivity.class));
			}
		});
		findViewById(R.id.wechat_account_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutUsActivity.this, WechatAccountActivity.class));
			}
		});
	}
}
