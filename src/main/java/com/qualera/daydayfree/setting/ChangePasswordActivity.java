/*
 * Takes the phone number from the phoneNum extra. When the layout's button calls
 * onChangePassBtnClick, it reads the code and the new password from two fields. Both inputs are
 * checked locally before one request goes to the server, and the reply code picks the toast and
 * the next step. Reply parsing and toasts reuse RegistMain's static helpers.
 */
package com.qualera.daydayfree.setting;

import android.app.Activity;
import android.content.Intent;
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
 * 找回密码, step 2: the code sent to the phone ("phoneNum") and a new password reset the account's
 * password; then the user logs in again.
 */
public class ChangePasswordActivity extends Activity {
	private String phoneNum;
	private EditText codeView;
	private EditText passwordView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_change_password);
		// phoneNum is the number the code was sent to. It goes into the request and also decides
		// whether the reset account is the one stored on this phone.
		phoneNum = getIntent().getStringExtra("phoneNum");
		ICustomTopActionBarManager topActionBar = new CustomTopActionBarManager(this);
		topActionBar.setBackgroundColor("#FFFFFF");
		topActionBar.setCenterLabel("重设密码");
		topActionBar.setCenterTextSize(20);
		topActionBar.isLeftBackArrowShow(true, true);
		topActionBar.setOnLeftLabelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		codeView = (EditText) findViewById(R.id.verify_code_view);
		passwordView = (EditText) findViewById(R.id.new_password_view);
	}

	public void onChangePassBtnClick(View v) {
		String checkCode = codeView.getText().toString();
		final String pwd = passwordView.getText().toString();
		if (StringUtil.isEmpty(checkCode)) {
			showToast("请输入验证码");
			return;
		}
		// The password must pass InputFormatVerification's rule; the code only has to be non-empty
		// here, since only the server checks its value.
		if (!InputFormatVerification.validatePassword(pwd)) {
			showToast(getString(R.string.wrong_password_format));
			return;
		}
		HttpUtil.get("http://203.0.113.10:8080/DayDayFree/user/userservice/changePassByCode?phoneNumber="
				+ phoneNum + "&code=" + checkCode + "&newPwd=" + pwd, new HttpUtil.WebServiceCallBack() {
			@Override
			public void callBack(String result) {
				// errorCode gives 0 for an empty or unreadable reply, so such replies fall through
				// to the last branch.
				int code = RegistMain.errorCode(result);
				if (code == 111111) {
					// The stored password is updated only when the reset account matches the
					// account saved on this phone; otherwise the local login info is left as it
					// is.
					if (phoneNum.equals(UserInfoUtil.getUserAccount())) {
						UserInfoUtil.changePwd(pwd);
					}
					showToast("密码已重设，请重新登录");
					Intent i = new Intent(ChangePasswordActivity.this, LoginActivity.class);
					// CLEAR_TOP brings back a LoginActivity already in the stack and closes the
					// screens above it, instead of stacking a new one.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				} else if (code == 999005) {
					showToast("验证码错误！");
				} else if (code == 999004) {
					showToast("该账号不存在！");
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
