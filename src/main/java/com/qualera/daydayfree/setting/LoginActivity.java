/*
 * Shows a phone-and-password login screen, checks the input locally, then sends it with the app's
 * version name to the user service through HttpUtil.get; regist sends a platform-based request
 * whose reply takes the same path. handleJsonResult is the shared callback for both requests: it
 * dismisses the progress dialog, parses the reply with Gson into a Response, and on the success
 * code stores the credentials, signs the user into the community SDK via loginUmeng and opens
 * TabViewMainActivity. The isOauth flag is set before each request and read in the callback, where
 * it decides whether the saved account comes from the server's displayId or from the two text
 * fields.
 */
package com.qualera.daydayfree.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualera.daydayfree.R;
import com.qualera.daydayfree.TabViewMainActivity;
import com.qualera.daydayfree.account.CustomLoginListener;
import com.qualera.daydayfree.model.Response;
import com.qualera.daydayfree.util.ContextUtil;
import com.qualera.daydayfree.util.HttpUtil;
import com.qualera.daydayfree.util.HttpUtil.WebServiceCallBack;
import com.qualera.daydayfree.util.InputFormatVerification;
import com.qualera.daydayfree.util.SharedPreferenceHelper;
import com.qualera.daydayfree.util.StringUtil;
import com.qualera.daydayfree.util.UserInfoUtil;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;
import com.umeng.comm.ui.custom.PollingService;
import com.umeng.comm.ui.custom.PollingUtils;
import com.umeng.comm.ui.utils.BroadcastUtils;
import com.umeng.comm.ui.utils.CustomUtil;

public class LoginActivity extends Activity {
	/**
	 * Set to true by regist and to false by onLoginBtnClick, then read in handleJsonResult, so it
	 * reflects whichever request was sent last.
	 */
	private boolean isOauth = false;
	private EditText phoneNum;
	private EditText password;
	private Button loginBtn;
	/**
	 * Created only in onLoginBtnClick; regist shows no dialog, which is why handleJsonResult
	 * dismisses it only when it is non-null.
	 */
	private ProgressDialog progressDialog;
	private Toast toast;
	private String platformName;
	private ImageView disPassBtn;
	/**
	 * Tracks whether the password is currently shown as plain text; it starts false to match the
	 * masked field.
	 */
	private boolean isPassDisplay = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_login);
		ICustomTopActionBarManager topActionBar = new CustomTopActionBarManager(
				this);
		topActionBar.setBackgroundColor("#FE0046");
		topActionBar.setCenterLabel("登录");
		topActionBar.setCenterTextSize(20);
		topActionBar.isLeftBackArrowShow(true, false);
		OnClickListener listener = setTopActionBarBackBtnListener();
		topActionBar.setOnLeftLabelClickListener(listener);
		topActionBar.setRightLabel(R.string.go_to_regist);
		topActionBar.setOnRightLabelClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转注册页面
				Intent i = new Intent(LoginActivity.this, RegistMain.class);
				startActivity(i);
			}
		});

		phoneNum = (EditText) findViewById(R.id.account_text_view);
		password = (EditText) findViewById(R.id.login_view_password);
		// Pre-fills the phone field with the last stored account, if there is one, so a returning
		// user only has to type the password.
		String savedAccount = UserInfoUtil.getOldUserAccount();
		if (!StringUtil.isEmpty(savedAccount)) {
			phoneNum.setText(savedAccount);
		}
		loginBtn = (Button) findViewById(R.id.login_btn);
		// Any change to the password text makes the login button clickable and gives it the red
		// background and white text.
		password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				loginBtn.setClickable(true);
				loginBtn.setBackgroundResource(R.drawable.btn_red);
				loginBtn.setTextColor(Color.parseColor("#FFFFFF"));

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 点击眼睛按钮，密码显示/隐藏
		disPassBtn = (ImageView) findViewById(R.id.dis_pass_btn);
		disPassBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click flips the flag: false becomes true and
				// HideReturnsTransformationMethod makes the characters visible with the open-eye
				// icon, while true becomes false and PasswordTransformationMethod masks them again
				// with the closed-eye icon.
				if (isPassDisplay) {
					isPassDisplay = false;
					password.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					v.setBackground(getResources().getDrawable(
							R.drawable.yanjing));
				} else {
					isPassDisplay = true;
					password.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					v.setBackground(getResources().getDrawable(
							R.drawable.yanjing_on));
				}
			}
		});

		// 清理电话号码
		ImageView clearPhoneNumBtn = (ImageView) findViewById(R.id.clear_phoneNum_btn);
		clearPhoneNumBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneNum.setText("");
			}
		});
	}

	/**
	 * 账号登录
	 * 
	 * @param v
	 */
	public void onLoginBtnClick(View v) {
		// Nothing is sent unless validate passes, and validate shows its own toast when a check
		// fails.
		if (validate()) {
			// Clears the third-party state so that handleJsonResult takes the phone-and-password
			// branch for this reply.
			isOauth = false;
			platformName = "";
			// Indeterminate and not cancelable, so the user waits until handleJsonResult dismisses
			// it.
			progressDialog = ProgressDialog.show(LoginActivity.this, null,
					"正在登录，客官请稍等...", true, false);
			String phoneNumStr = phoneNum.getText().toString();
			String passwordStr = password.getText().toString();
			// Fallback value that is used only when the package lookup below throws
			// NameNotFoundException.
			String version = "1.3.0";
			PackageManager manager = LoginActivity.this.getPackageManager();
			try {
				version = manager.getPackageInfo(
						LoginActivity.this.getPackageName(), 0).versionName;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}

			// The phone number goes in as userToken and the password as pwd, and the callback
			// hands the raw reply to handleJsonResult.
			HttpUtil.get(
					"http://203.0.113.10:8080/DayDayFree/user/userservice/"
							+ "login?userToken=" + phoneNumStr + "&pwd="
							+ passwordStr + "&phoneType=1" + "&version="
							+ version, new WebServiceCallBack() {

						@Override
						public void callBack(String result) {
							handleJsonResult(result);
						}
					});
		}
	}

	/**
	 * 解析json解析并处理
	 * 
	 * @param result
	 *            json
	 */
	private void handleJsonResult(String result) {
		// Dismissing first means the dialog closes on success, on wrong credentials and on a parse
		// failure alike.
		if (progressDialog != null)
			progressDialog.dismiss();
		// 用定制的gson来解析json串，这样可以自定义gson解析中的转换类型等功能
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create();
		// Any exception here, such as malformed JSON, a null parse result or a missing userInfo,
		// reaches the catch and shows the server-fault toast.
		try {
			Response response = new Response();
			response = gson.fromJson(result, Response.class);
			// 登录成功
			if (response.getErrorCode() == 111111) {
				if (isOauth) {

					/**
					 * 用户授权情况下的第三方登录 以用户的displayId作为账号密码 以便保存用户信息
					 */
					String account = response.getUserInfo().getDisplayId();
					UserInfoUtil.saveLoginInfo(account, account, true, isOauth);
				} else {
					/**
					 * 非授权情况下的登录 使用该函数保存用户信息
					 */
					UserInfoUtil.saveLoginInfo(phoneNum.getText().toString(),
							password.getText().toString(), true, isOauth);
					toast = Toast.makeText(LoginActivity.this, "登录成功",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				// 在友盟登录
				loginUmeng(UserInfoUtil.getUserAccount(),
						UserInfoUtil.getUserNickName());

				// The main tab screen opens for both login kinds once loginUmeng has run, and this
				// activity is not finished here.
				Intent i = new Intent(LoginActivity.this,
						TabViewMainActivity.class);

				startActivity(i);
			} else {
				// Any error code other than 111111 is reported as a wrong account or password.
				toast = Toast.makeText(LoginActivity.this, "账号或密码错误！",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			toast = Toast.makeText(LoginActivity.this, "服务器故障，小二正在抓紧修复",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	/**
	 * 在友盟进行登录操作 要求登录方式必须为自有登录
	 * 
	 * @param userId
	 *            用户id
	 * @param userName
	 *            用户名字
	 */
	@SuppressWarnings("deprecation")
	public void loginUmeng(String userId, String userName) {
		// Builds a self-account community user from the stored id and nickname, with the gender
		// fixed to female.
		CommUser loginedUser = new CommUser(userId);
		loginedUser.name = userName;
		loginedUser.source = Source.SELF_ACCOUNT;
		loginedUser.gender = CommUser.Gender.FEMALE;

		// The SDK login receives a CustomLoginListener; separately, when ContextUtil holds a
		// LoginListener, it is completed directly with code 200 and the built user, the user id is
		// stored and a polling service is started with an interval argument of 5.
		CustomLoginListener mListener = new CustomLoginListener(userId,
				userName);
		// 调用登录接口
		CommunityFactory.getCommSDK(LoginActivity.this).login(LoginActivity.this, mListener);
		LoginListener listener = ContextUtil.getmListener();
		if (listener != null) {
			listener.onComplete(200, loginedUser);
			CustomUtil.setUserId(this, loginedUser.id);
			PollingUtils.startPollingService(this, 5, PollingService.class,
					"com.umeng.comm.ui.custom.PollingService");
		}
		// 通知已打开的个人中心菜单：用户已登录
		BroadcastUtils.sendUserUpdateBroadcast(this, loginedUser);
	}

	/**
	 * 验证输入是否合法
	 * 
	 * @return 是否验证成功
	 */
	private boolean validate() {
		// Checks the phone first and then the password; only the first failing check shows a
		// toast, and the result stays true when both checks pass.
		boolean result = true;
		if (!InputFormatVerification.isMobileNum(phoneNum.getText().toString())) {
			result = false;
			toast = Toast.makeText(LoginActivity.this,
					R.string.wrong_phone_number_format, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (!InputFormatVerification.validatePassword(password.getText()
				.toString())) {
			result = false;
			toast = Toast.makeText(LoginActivity.this,
					R.string.wrong_password_format, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		return result;
	}

	/**
	 * 设置动作条的返回键的监听
	 * 
	 * @return 监听器
	 */
	private OnClickListener setTopActionBarBackBtnListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		};
	}

	/**
	 * 忘记密码按钮监听
	 * 
	 * @param v
	 */
	public void onForgetPassBtnClick(View v) {
		Intent i = new Intent(LoginActivity.this, FindPasswordActivity.class);
		startActivity(i);
	}

	/**
	 * 注册方法
	 * 
	 * @param platform
	 */
	public void regist(String platform) {
		// Marks the request as a platform login, so handleJsonResult saves the server's displayId
		// instead of the text fields.
		isOauth = true;
		String version = "1.3.0";
		PackageManager manager = LoginActivity.this.getPackageManager();
		try {
			version = manager.getPackageInfo(
					LoginActivity.this.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// Sends empty phoneNumber and pwd along with the platform name and the current city, and
		// the reply shares handleJsonResult with the password login.
		HttpUtil.get(
				"http://203.0.113.10:8080/DayDayFree/user/userservice/"
						+ "register?phoneType=1" + "&version=" + version
						+ "&platform=" + platform
						+ "&phoneNumber=&pwd=&checkCode&city="
						+ SharedPreferenceHelper.getCurrentCity(),
				new WebServiceCallBack() {

					@Override
					public void callBack(String result) {
						handleJsonResult(result);
					}
				});
	}

	@Override
	public void finish() {
		// Hides the soft keyboard for both fields before closing, which covers the back-arrow
		// listener and any other call to finish.
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(phoneNum.getWindowToken(), 0);
		inputmanger.hideSoftInputFromWindow(password.getWindowToken(), 0);
		super.finish();
	}
}
