/*
 * Moves the logged-in account to a new phone. onSendCodeBtnClick reuses RegistMain.sendCode with
 * this screen's own message for a taken number. onNextBtnClick sends the stored account, the new
 * phone and the code to the server. On success the new number is stored locally and the screen
 * closes; other reply codes only show a toast.
 */
package com.qualera.daydayfree.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.qualera.daydayfree.R;
import com.qualera.daydayfree.util.HttpUtil;
import com.qualera.daydayfree.util.InputFormatVerification;
import com.qualera.daydayfree.util.StringUtil;
import com.qualera.daydayfree.util.UserInfoUtil;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;

/**
 * 更换绑定手机: a code goes to the new phone by SMS; with it the account moves to that phone.
 */
public class VerifyByPhoneActivity extends Activity {
	private EditText phoneView;
	private EditText codeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_verify_by_phone);
		ICustomTopActionBarManager topActionBar = new CustomTopActionBarManager(this);
		topActionBar.setBackgroundColor("#FFFFFF");
		topActionBar.setCenterLabel("更换手机号");
		topActionBar.setCenterTextSize(20);
		topActionBar.isLeftBackArrowShow(true, true);
		topActionBar.setOnLeftLabelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		phoneView = (EditText) findViewById(R.id.account_text_view);
		codeView = (EditText) findViewById(R.id.verify_code_view);
	}

	public void onSendCodeBtnClick(View v) {
		// sendCode refuses phones that already have an account, so the message here speaks of
		// binding rather than registering.
		RegistMain.sendCode(this, phoneView.getText().toString(), "该手机号已绑定其他账号！");
	}

	public void onNextBtnClick(View v) {
		final String phone = phoneView.getText().toString();
		String checkCode = codeView.getText().toString();
		// The same local checks as registration, without the password: a valid mobile number, then
		// a non-empty code.
		if (!InputFormatVerification.isMobileNum(phone)) {
			showToast(getString(R.string.wrong_phone_number_format));
			return;
		}
		if (StringUtil.isEmpty(checkCode)) {
			showToast("请输入验证码");
			return;
		}
		// The account sent is whatever UserInfoUtil holds at the moment the button is pressed.
		HttpUtil.get("http://203.0.113.10:8080/DayDayFree/user/userservice/bindPhone?account="
				+ UserInfoUtil.getUserAccount() + "&phoneNumber=" + phone + "&code=" + checkCode,
				new HttpUtil.WebServiceCallBack() {
					@Override
					public void callBack(String result) {
						int code = RegistMain.errorCode(result);
						if (code == 111111) {
							// The new number is stored only after the server confirms, so a failed
							// bind leaves the local number as it was.
							UserInfoUtil.setUserPhoneNum(phone);
							showToast("绑定成功");
							finish();
						} else if (code == 999003) {
							showToast("该手机号已绑定其他账号！");
						} else if (code == 999005) {
							showToast("验证码错误！");
						} else {
							showToast("服务器故障，小二正在抓紧修复");
						}
					}
				});
	}

	private void showToast(String text) {
		RegistMain.showToast(this, text);
	}
}
