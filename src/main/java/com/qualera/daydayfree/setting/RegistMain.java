/*
 * Runs phone registration in two server calls. onSendCodeBtnClick asks for an SMS code.
 * onRegistBtnClick sends the phone, password, code, app version and current city to create the
 * account. On success the login is saved locally, a community user update is broadcast and the
 * main tabs open. The static sendCode, errorCode and showToast are shared with the other setting
 * screens, so they all handle requests and replies the same way.
 */
package com.qualera.daydayfree.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.qualera.daydayfree.R;
import com.qualera.daydayfree.TabViewMainActivity;
import com.qualera.daydayfree.model.Response;
import com.qualera.daydayfree.util.HttpUtil;
import com.qualera.daydayfree.util.InputFormatVerification;
import com.qualera.daydayfree.util.SharedPreferenceHelper;
import com.qualera.daydayfree.util.StringUtil;
import com.qualera.daydayfree.util.UserInfoUtil;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;
import com.umeng.comm.ui.utils.BroadcastUtils;

/**
 * 手机注册: a code is sent to the phone by SMS, then the phone, the code and a password make the
 * account, which is logged in at once.
 */
public class RegistMain extends Activity {
	private EditText phoneView;
	private EditText codeView;
	private EditText passwordView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_regist);
		ICustomTopActionBarManager topActionBar = new CustomTopActionBarManager(this);
		topActionBar.setBackgroundColor("#FE0046");
		topActionBar.setCenterLabel("注册");
		topActionBar.setCenterTextSize(20);
		topActionBar.isLeftBackArrowShow(true, false);
		topActionBar.setOnLeftLabelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		phoneView = (EditText) findViewById(R.id.account_text_view);
		codeView = (EditText) findViewById(R.id.verify_code_view);
		passwordView = (EditText) findViewById(R.id.new_password_view);
	}

	public void onSendCodeBtnClick(View v) {
		// The toast passed here is the one sendCode shows when the server reports that the phone
		// is taken.
		sendCode(this, phoneView.getText().toString(), "该手机号已注册！");
	}

	/**
	 * Asks the server to text a code to a phone that has no account yet (registering, or binding
	 * a new phone); taken is the toast for a phone that has one.
	 */
	static void sendCode(final Activity activity, String phone, final String taken) {
		// The number is checked locally first, so a malformed one never reaches the server.
		if (!InputFormatVerification.isMobileNum(phone)) {
			showToast(activity, activity.getString(R.string.wrong_phone_number_format));
			return;
		}
		HttpUtil.get("http://203.0.113.10:8080/DayDayFree/user/userservice/sendCode?phoneNumber=" + phone,
				new HttpUtil.WebServiceCallBack() {
					@Override
					public void callBack(String result) {
						// Only two reply codes are recognised. Any other code, including the 0
						// that errorCode gives for a bad reply, shows the server-failure toast.
						int code = errorCode(result);
						if (code == 111111) {
							showToast(activity, "验证码已发送");
						} else if (code == 999003) {
							showToast(activity, taken);
						} else {
							showToast(activity, "服务器故障，小二正在抓紧修复");
						}
					}
				});
	}

	public void onRegistBtnClick(View v) {
		final String phone = phoneView.getText().toString();
		final String pwd = passwordView.getText().toString();
		String checkCode = codeView.getText().toString();
		// Checks run in field order (phone, then code, then password) and stop at the first
		// failure, so only one toast shows.
		if (!InputFormatVerification.isMobileNum(phone)) {
			showToast(getString(R.string.wrong_phone_number_format));
			return;
		}
		if (StringUtil.isEmpty(checkCode)) {
			showToast("请输入验证码");
			return;
		}
		if (!InputFormatVerification.validatePassword(pwd)) {
			showToast(getString(R.string.wrong_password_format));
			return;
		}
		// Used only if the package lookup below fails; otherwise the installed versionName
		// replaces it.
		String version = "1.3.0";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// platform is sent empty and phoneType is fixed at 1; city is whatever
		// SharedPreferenceHelper holds as the current city.
		HttpUtil.get("http://203.0.113.10:8080/DayDayFree/user/userservice/register?phoneType=1&version="
				+ version + "&platform=&phoneNumber=" + phone + "&pwd=" + pwd + "&checkCode=" + checkCode
				+ "&city=" + SharedPreferenceHelper.getCurrentCity(), new HttpUtil.WebServiceCallBack() {
			@Override
			public void callBack(String result) {
				int code = errorCode(result);
				if (code == 111111) {
					// The new account is stored as logged in right away, so the user goes straight
					// to the main tabs without passing through LoginActivity.
					UserInfoUtil.saveLoginInfo(phone, pwd, true, false);
					// With no nickname yet, the phone number serves as both the community user's
					// id and name.
					CommUser user = new CommUser(phone);
					user.name = phone;
					BroadcastUtils.sendUserUpdateBroadcast(RegistMain.this, user);
					showToast("注册成功");
					// The main tabs open and this screen finishes, so pressing back does not
					// return to the filled-in form.
					startActivity(new Intent(RegistMain.this, TabViewMainActivity.class));
					finish();
				} else if (code == 999003) {
					showToast("该手机号已注册！");
				} else if (code == 999005) {
					showToast("验证码错误！");
				} else {
					showToast("服务器故障，小二正在抓紧修复");
				}
			}
		});
	}

	/**
	 * The reply's errorCode; 0 for an empty or broken reply.
	 */
	static int errorCode(String result) {
		try {
			// Only errorCode is read from the parsed Response; the date format matters only for
			// any date fields Response may hold.
			Response response = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
					.fromJson(result, Response.class);
			// Gson's fromJson gives null for an empty reply, which maps to 0 just as a parse
			// failure does.
			return response == null ? 0 : response.getErrorCode();
		} catch (Exception e) {
			// Any exception, such as malformed JSON, also yields 0, and no caller treats 0 as
			// success.
			return 0;
		}
	}

	private void showToast(String text) {
		showToast(this, text);
	}

	/**
	 * A short toast in the middle of the screen, as the setting screens show them.
	 */
	static void showToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		// Centres the toast instead of showing it at the default position near the bottom.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
