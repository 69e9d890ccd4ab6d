/*
 * Builds the settings screen. It shows the phone string from UserInfoUtil.getEncriptPhoneNum, a
 * title bar whose back arrow closes the screen, and a push toggle stored through
 * SharedPreferenceHelper. It also wires rows for clearing the cache, changing the password,
 * rebinding the phone and logging out. Login state is read once in onCreate to pick icon and
 * logout-button styling, and read again on each click to choose between opening the next screen
 * and showing a "not logged in" toast. Every handler writes its toast into the single shared toast
 * field.
 */
package com.qualera.daydayfree.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualera.daydayfree.R;
import com.qualera.daydayfree.TabViewMainActivity;
import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.DataCleanHelper;
import com.qualera.daydayfree.util.SharedPreferenceHelper;
import com.qualera.daydayfree.util.StringUtil;
import com.qualera.daydayfree.util.UserInfoUtil;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;

public class ConfigurationActivity extends Activity {
	/**
	 * Holds whichever toast was made last; each handler overwrites it without cancelling the one
	 * before.
	 */
	private Toast toast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_configuration);

		String phoneNumStr = UserInfoUtil.getEncriptPhoneNum();
		// The label is set only for a non-empty string, so with no bound phone the layout's own
		// text stays.
		if (!StringUtil.isEmpty(phoneNumStr)) {
			TextView phoneNumView = (TextView) findViewById(R.id.binding_phone_num_view);
			phoneNumView.setText("已绑手机号 " + phoneNumStr);
		}

		ICustomTopActionBarManager topActionBar = new CustomTopActionBarManager(
				this);
		topActionBar.setBackgroundColor("#FFFFFF");
		topActionBar.setCenterLabel("设置");
		topActionBar.setCenterTextSize(20);
		topActionBar.isLeftBackArrowShow(true, true);
		// The back arrow finishes this activity, returning to whatever screen started it.
		OnClickListener listener = setTopActionBarBackBtnListener();
		topActionBar.setOnLeftLabelClickListener(listener);

		boolean enabledPush = SharedPreferenceHelper.isPushEnabled();
		CheckBox pushMessageCheckBox = (CheckBox) findViewById(R.id.push_message_check_box);
		// The box starts from the stored preference each time the screen is created, so the
		// preference is the source of truth.
		pushMessageCheckBox.setChecked(enabledPush);
		// A click listener fires only on user taps, not on the setChecked call above, and
		// isChecked already holds the new state when it runs, so a tap turning the box off stores
		// false.
		pushMessageCheckBox.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				CheckBox pushCheckBox = (CheckBox) v;
				SharedPreferenceHelper.setIsPushEnabled(pushCheckBox
						.isChecked());
			}
		});

		RelativeLayout cleanCacheView = (RelativeLayout) findViewById(R.id.clean_cache_btn);
		cleanCacheView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Any exception from cleanInternalCache is caught, logged and turned into the
				// failure toast; the screen stays open either way.
				try {
					// 清除缓存
					DataCleanHelper.cleanInternalCache();
					toast = Toast.makeText(ContextUtil.getInstance(),
							"清除缓存成功", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} catch (Exception e) {
					e.printStackTrace();
					toast = Toast.makeText(ContextUtil.getInstance(),
							"清除缓存失败，您可以把问题反馈给我们",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		RelativeLayout goChangePassBtn = (RelativeLayout) findViewById(R.id.go_change_pass_btn);
		goChangePassBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (UserInfoUtil.isUserLogined()) {
					Intent i = new Intent(ConfigurationActivity.this,
							ChangePasswordNewActivity.class);
					startActivity(i);
				} else {
					toast = Toast.makeText(ContextUtil.getInstance(),
							"您还没有登录哦~", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		// Icons switch to their "on" drawables only when logged in at creation time; a later login
		// or logout is not reflected until the activity is recreated.
		if (UserInfoUtil.isUserLogined()) {
			ImageView passIconView = (ImageView) findViewById(R.id.pass_icon_view);
			ImageView phoneIconView = (ImageView) findViewById(R.id.phone_icon_view);
			passIconView.setBackgroundResource(R.drawable.pass_icon_on);
			phoneIconView.setBackgroundResource(R.drawable.bangding_on);
		}
		RelativeLayout goChangePhoneNumBtn = (RelativeLayout) findViewById(R.id.go_change_phoneNum_btn);
		goChangePhoneNumBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (UserInfoUtil.isUserLogined()) {
					Intent i = new Intent(ConfigurationActivity.this,
							VerifyByPhoneActivity.class);
					startActivity(i);
				} else {
					toast = Toast.makeText(ContextUtil.getInstance(),
							"您还没有登录哦~", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		Button logoutButton = (Button) findViewById(R.id.logout_btn);
		logoutButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Logout decides by whether the account string is empty, not by isUserLogined as
				// the other rows do.
				if (StringUtil.isEmpty(UserInfoUtil.getUserAccount())) {
					toast = Toast.makeText(ContextUtil.getInstance(),
							"您还没有登录哦~", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					toast = Toast.makeText(ContextUtil.getInstance(),
							"已退出登录", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

					// The toast is shown before user info is cleared; the main tab screen is then
					// started while this activity is left in the back stack.
					UserInfoUtil.cleanUserInfo();
					Intent i = new Intent(ConfigurationActivity.this,
							TabViewMainActivity.class);
					startActivity(i);
				}
			}
		});
		// This comes after setOnClickListener because that call marks the view clickable again, so
		// setClickable(false) here is what keeps a logged-out user's button inert.
		if (UserInfoUtil.isUserLogined()) {
			logoutButton.setClickable(true);
			logoutButton.setBackgroundResource(R.drawable.btn_red);
			logoutButton.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			logoutButton.setClickable(false);
			logoutButton.setBackgroundResource(R.drawable.btn_grey);
			logoutButton.setTextColor(Color.parseColor("#969696"));
		}
	}

	/**
	 * Only builds and returns a new finish-on-click listener; the caller attaches it.
	 */
	private OnClickListener setTopActionBarBackBtnListener() {
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		};
		return listener;
	}

}
