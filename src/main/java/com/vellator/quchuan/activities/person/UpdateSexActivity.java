/*
 * Lets the user pick one of two layouts and returns the choice under "sex" with result code 1009,
 * as "1" or "2". The back icon and the back key both return an empty string with the same code, so
 * the caller always gets 1009.
 */
package com.vellator.quchuan.activities.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellator.quchuan.activities.BaseActivity;
import com.qualera.daydayfree.R;

public class UpdateSexActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleTextView;
	private ImageView backImageView;
	private LinearLayout sex1Layout;
	private LinearLayout sex2Layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_sex);
		initViews();
	}
	private void initViews() {
		backImageView = (ImageView) findViewById(R.id.title_imageView_back);
		backImageView.setOnClickListener(new UpdateSexClearListener(this));
		titleTextView = (TextView) findViewById(R.id.title_textView_center);
		titleTextView.setText("性别");
		sex1Layout = (LinearLayout) findViewById(R.id.rel_update_sex1);
		sex1Layout.setOnClickListener(this);
		sex2Layout = (LinearLayout) findViewById(R.id.rel_update_sex2);
		sex2Layout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		// Only the two layouts use this listener; the back icon has its own, so any other id
		// matches no case.
		switch (v.getId()) {
		case R.id.rel_update_sex1:
			intent = new Intent();
			intent.putExtra("sex", "1");
			setResult(1009, intent);
			finish();
			break;

		case R.id.rel_update_sex2:
			intent = new Intent();
			intent.putExtra("sex", "2");
			setResult(1009, intent);
			finish();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before the default handling finishes the activity on back, so the
		// caller still gets 1009 with an empty value. Other keys pass straight through unchanged.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.putExtra("sex", "");
			setResult(1009, intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
