/*
 * Shows a static contact page from the setting_contact_us layout under a white title bar labelled
 * "联系我们". The bar's back arrow finishes the activity. Nothing is loaded or computed; the layout
 * supplies all content.
 */
package com.qualera.daydayfree.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.qualera.daydayfree.R;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;

public class ContactUsActivity extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_contact_us);
		ICustomTopActionBarManager topActionBar = new CustomTopActionBarManager(this);
		topActionBar.setBackgroundColor("#FFFFFF");
		topActionBar.setCenterLabel("联系我们");
		topActionBar.setCenterTextSize(20);
		topActionBar.isLeftBackArrowShow(true, true);
		OnClickListener listener = setTopActionBarBackBtnListener();
		topActionBar.setOnLeftLabelClickListener(listener);
	}
	/**
	 * Returns a new listener each call; attaching it is left to onCreate.
	 */
	private OnClickListener setTopActionBarBackBtnListener(){
		OnClickListener listener = new OnClickListener(){
			@Override
			public void onClick(View view) {

				finish();
			}
		};
		return listener;
	}

}
