/*
 * Handles the first step of password recovery: the user enters a phone number. The number is sent
 * when it reaches 11 characters or on the next-button handler, but only if it passes
 * InputFormatVerification. The request goes through HttpUtil.get to a verifyCode endpoint with
 * checkCode set to "c". The callback parses the JSON body into Response and, on the one accepted
 * code, opens ChangePasswordActivity with the number in the "phoneNum" extra; every other outcome
 * shows a toast. The phoneNum and progressDialog fields carry state from the request into the
 * callback.
 */
package com.qualera.daydayfree.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.qualera.daydayfree.model.Response;
import com.qualera.daydayfree.util.HttpUtil;
import com.qualera.daydayfree.util.InputFormatVerification;
import com.qualera.daydayfree.util.StringUtil;
import com.umeng.comm.ui.custom.CustomTopActionBarManager;
import com.umeng.comm.ui.custom.ICustomTopActionBarManager;

public class FindPasswordActivity extends Activity {
	private EditText phoneNumView;
	private ProgressDialog progressDialog;
	private Toast toast;
	/**
	 * Set by the text watcher and by onNextBtnClick, then forwarded as the extra in
	 * handleJsonResult.
	 */
	private String phoneNum;
	private String checkCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_find_password);
		ICustomTopActionBarManager topActionBar = new CustomTopActionBarManager(
				this);
		topActionBar.setBackgroundColor("#FFFFFF");
		topActionBar.setCenterLabel("找回密码");
		topActionBar.setCenterTextSize(20);
		topActionBar.isLeftBackArrowShow(true, true);
		OnClickListener listener = setTopActionBarBackBtnListener();
		topActionBar.setOnLeftLabelClickListener(listener);

		phoneNumView = (EditText) findViewById(R.id.account_text_view);

		phoneNumView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change, even clearing to empty, gives the next button its enabled red
				// styling; nothing here turns it back.
				Button nextBtn1 = (Button) findViewById(R.id.next_btn);
				nextBtn1.setClickable(true);
				nextBtn1.setBackgroundResource(R.drawable.btn_red);
				nextBtn1.setTextColor(Color.parseColor("#FFFFFF"));
				phoneNum = phoneNumView.getText().toString();
				// submit automatically once a full 11-digit number is entered
				if (phoneNum.length() == 11) {
					// Typing the 11th digit sends the request at once; a 12th character gives
					// length 12 and sends nothing, while deleting back to 11 sends again.
					onNextBtnClick(phoneNumView);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		ImageView clearPhoneNumBtn = (ImageView) findViewById(R.id.clear_phoneNum_btn);
		clearPhoneNumBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Clearing fires onTextChanged with length 0, so no request goes out.
				phoneNumView.setText("");
			}
		});

	}

	/**
	 * Rereads the field so the number sent matches the current text, whether it is called from the
	 * watcher or as a click handler.
	 */
	public void onNextBtnClick(View view) {
		this.phoneNum = this.phoneNumView.getText().toString();
		checkCode = "c";
		// On failure validate has already shown the format toast, and no dialog or request is
		// started.
		if (validate()) {
			// The dialog is indeterminate and not cancelable, so it stays until handleJsonResult
			// dismisses it.
			progressDialog = ProgressDialog.show(this, null, "正在验证，客官请稍等...",
					true, false);
			// The query is built by plain concatenation of the number and code; the callback hands
			// the raw body to handleJsonResult.
			HttpUtil.get("http://203.0.113.10:8080/DayDayFree"
					+ "/user/userservice/verifyCode?phoneNumber=" + phoneNum
					+ "&code=" + checkCode, new HttpUtil.WebServiceCallBack() {
				@Override
				public void callBack(String result) {
					handleJsonResult(result);
				}
			});
		}
	}

	private boolean validate() {
		boolean result = true;
		if (!InputFormatVerification.isMobileNum(phoneNumView.getText()
				.toString())) {
			// 格式不对
			result = false;
			toast = Toast.makeText(this, R.string.wrong_phone_number_format,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}
		return result;
	}

	private void handleJsonResult(String result) {
		// Dismissing first means every branch below, including the catch, leaves no spinner
		// behind.
		progressDialog.dismiss();
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create();
		Response response;
		try {
			if (!StringUtil.isEmpty(result)) {
				response = new Response();
				// The Response created above is replaced by the object fromJson returns.
				response = gson.fromJson(result, Response.class);
				// Only this code moves on; 999005 and 999004 get their own toasts, and any other
				// code gets the server-failure toast.
				if (response.getErrorCode() == 111111) {
					Intent i = new Intent(FindPasswordActivity.this,
							ChangePasswordActivity.class);
					i.putExtra("phoneNum", phoneNum);
					startActivity(i);
				} else if (response.getErrorCode() == 999005) {
					// 验证码错误
					toast = Toast.makeText(FindPasswordActivity.this, "验证码错误！",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else if (response.getErrorCode() == 999004) {

					// 没有该账号
					toast = Toast.makeText(FindPasswordActivity.this,
							"该账号不存在！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else {
					toast = Toast.makeText(FindPasswordActivity.this,
							"服务器故障，小二正在抓紧修复", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				toast = Toast.makeText(FindPasswordActivity.this,
						"服务器故障，小二正在抓紧修复", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			toast = Toast.makeText(FindPasswordActivity.this, "服务器故障，小二正在抓紧修复",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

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
