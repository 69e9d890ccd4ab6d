/*
 * Lets the signed-in user change their password by typing the old one and a new one.
 * onChangePassBtnClick copies both fields into oldPwd and newPwd and checks their format with
 * validate. It then sends them with the account to the server, and the callback passes the reply
 * to handleJsonResult. On the success code it stores the new password locally, signs in to the
 * community SDK through loginUmeng and opens the main tab screen. The eye icon switches the
 * new-password field between masked and plain text.
 */
package com.qualera.daydayfree.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.qualera.daydayfree.util.InputFormatVerification;
import com.qualera.daydayfree.util.UserInfoUtil;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;
import com.umeng.comm.ui.custom.PollingService;
import com.umeng.comm.ui.custom.PollingUtils;
import com.umeng.comm.ui.utils.CustomUtil;

public class ChangePasswordNewActivity extends Activity {
	private EditText oldPassword;
	private EditText newPassword;
	private ImageView disPassBtn;
	/**
	 * Starts false, so the first tap on the eye icon shows the new password in plain text.
	 */
	private boolean isPassDisplay = false;
	private Toast toast;
	/**
	 * Kept as fields, not locals, because handleJsonResult runs later from the HTTP callback and
	 * still needs newPwd to save it.
	 */
	private String oldPwd;
	private String newPwd;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_change_password_by_old);

		ICustomTopActionBarManager topActionBar = new CustomTopActionBarManager(
				this);
		topActionBar.setBackgroundColor("#FFFFFF");
		topActionBar.setCenterLabel("修改密码");
		topActionBar.setCenterTextSize(20);
		topActionBar.isLeftBackArrowShow(true,true);
		OnClickListener listener = setTopActionBarBackBtnListener();
		topActionBar.setOnLeftLabelClickListener(listener);

		oldPassword = (EditText) findViewById(R.id.old_password_view);
		newPassword = (EditText) findViewById(R.id.new_password_view);
		// Any edit to the new password, even clearing it, makes the button clickable and red;
		// nothing in this class turns it back off.
		newPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Button changePassBtn = (Button) findViewById(R.id.change_pass_btn);
				changePassBtn.setClickable(true);
				changePassBtn.setBackgroundResource(R.drawable.btn_red);
				changePassBtn.setTextColor(Color.parseColor("#FFFFFF"));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		disPassBtn = (ImageView) findViewById(R.id.dis_pass_btn);
		disPassBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// PasswordTransformationMethod masks the characters and
				// HideReturnsTransformationMethod shows them; the icon background is swapped to
				// match the new state.
				if (isPassDisplay) {
					isPassDisplay = false;
					newPassword
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					v.setBackground(getResources().getDrawable(R.drawable.yanjing));
				} else {
					isPassDisplay = true;
					newPassword
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					v.setBackground(getResources().getDrawable(R.drawable.yanjing_on));
				}
			}
		});

		ImageView clearBtn = (ImageView) findViewById(R.id.clear_btn);
		clearBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				oldPassword.setText("");
			}
		});

	}

	public void onChangePassBtnClick(View v) {
		final String account = UserInfoUtil.getUserAccount();
		oldPwd = oldPassword.getText().toString();
		newPwd = newPassword.getText().toString();
		// The request is sent only when both passwords pass the format check; otherwise validate
		// has already shown a toast and nothing is sent.
		if(validate()){
			// The account and both passwords travel as query parameters, and the reply string
			// reaches handleJsonResult through callBack.
			HttpUtil.get("http://203.0.113.10:8080/DayDayFree/user/userservice/changePassByOld?account="+account+"&oldPwd="+oldPwd+"&newPwd="+newPwd, new HttpUtil.WebServiceCallBack() {
				
				@Override
				public void callBack(String result) {
					handleJsonResult(result);
				}
			});
		}
		
		
	}
	private void handleJsonResult(String result){
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		try {
			Response response = new Response();
			response = gson.fromJson(result, Response.class);
			// Only error code 111111 counts as success, and any other code shows the
			// wrong-password toast. A reply Gson cannot parse, or an empty reply that Gson turns
			// into null, throws here and ends in the server-failure toast instead.
			if (response.getErrorCode()==111111) {
				// The locally stored password is updated before the community re-login and the
				// jump to the main screen.
				UserInfoUtil.changePwd(newPwd);
				toast = Toast.makeText(this, "修改密码成功", Toast.LENGTH_SHORT);
       			toast.setGravity(Gravity.CENTER, 0, 0);
       			toast.show();
       			String account = UserInfoUtil.getUserAccount();
       			loginUmeng(account, UserInfoUtil.getUserNickName());
       			// 跳转到主界面
    			Intent i = new Intent(this, TabViewMainActivity.class);
    			startActivity(i);
			}else{
				toast = Toast.makeText(this, "密码错误！", Toast.LENGTH_SHORT);
       			toast.setGravity(Gravity.CENTER, 0, 0);
       			toast.show();
			}
		} catch (Exception e) {
			toast = Toast.makeText(this, "服务器故障，小二正在抓紧修复",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	/**
	 * Calls the SDK login with a CustomLoginListener built from the same id and name. If
	 * ContextUtil holds a LoginListener, it also reports completion with code 200 and the CommUser
	 * built here, records that user's id and starts PollingService, passing it 5. With no listener
	 * stored, only the SDK login runs.
	 */
	public void loginUmeng(String userId,String userName) {
		 final CommUser loginedUser = new CommUser(userId);
		 loginedUser.name = userName;
		 loginedUser.source = Source.SELF_ACCOUNT;
		 // 支持设置用户性别
		 loginedUser.gender = CommUser.Gender.FEMALE;
		 // 登录到友盟社区SDK
		 CustomLoginListener mListener = new CustomLoginListener(userId, userName);
		 CommunityFactory.getCommSDK(this).login(this, mListener);
		 LoginListener listener = ContextUtil.getmListener();
		 if (listener != null) {
	         listener.onComplete(200, loginedUser);
	         CustomUtil.setUserId(this, loginedUser.id);// 设置userid
	         PollingUtils.startPollingService(this, 5, PollingService.class, "com.umeng.comm.ui.custom.PollingService");
		 }
	 
	}
	/**
	 * Both passwords must pass InputFormatVerification. A failure in either one shows a single
	 * format toast and returns false.
	 */
	private boolean validate() {
		boolean result = true;
		if(!InputFormatVerification.validatePassword(oldPwd) || !InputFormatVerification.validatePassword(newPwd)){
			result = false;
			toast = Toast.makeText(ChangePasswordNewActivity.this, R.string.wrong_password_format, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		return result;
	}

	/**
	 * The top bar's back arrow only finishes this activity, returning to whatever screen is below
	 * it.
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

	/**
	 * Opens FindPasswordActivity and leaves this screen on the back stack.
	 */
	public void onForgetPassBtnClick(View v) {
		// 跳转到忘记密码界面
		Intent i = new Intent(this, FindPasswordActivity.class);
		startActivity(i);
	}
}
