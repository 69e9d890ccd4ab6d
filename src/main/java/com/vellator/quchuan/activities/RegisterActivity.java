/*
 * Registration screen that collects a mobile, a password typed twice, an SMS code and an optional
 * invite. It checks them locally and sends them through ApiService, and RegisterHandler receives
 * the replies on arg1 1002 and 1004. Getting a code takes two steps. A click opens
 * ValidateCodeActivity to confirm the number, and its result under request 5 shows a progress
 * dialog and sends a signed code request. RegisterHandler reads progressDialog, codeTimer and
 * registerButton directly, so these fields are package-private.
 */
package com.vellator.quchuan.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.net.ApiService;
import com.vellator.quchuan.net.ClickGuard;
import com.vellator.quchuan.net.Md5Util;
import com.vellator.quchuan.utils.InputValidator;
import com.qualera.daydayfree.R;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	Button registerButton;
	private EditText phoneEdit;
	private EditText pwEdit;
	private EditText pwConfirmEdit;
	private EditText inviteEdit;
	private EditText codeEdit;
	private TextView obtainCodeText;
    private TextView agreementText;
	/**
	 * Created only in onActivityResult just before a code request, and dismissed by
	 * RegisterHandler on every 1004 reply.
	 */
	Dialog progressDialog;
	private ImageView backButton;
	private TextView titleText;
    /**
     * Rebuilt on each accepted code-button click. RegisterHandler starts it only when the server
     * accepts the code request.
     */
    CodeCountDownTimer codeTimer;
    private ApiService api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
        api = new ApiService();
		// 处理返回按钮
		backButton = (ImageView) findViewById(R.id.title_imageView_back);
        backButton.setOnClickListener(new RegisterCloseListener(this));
		// 处理标题
		titleText = (TextView) findViewById(R.id.title_textView_center);
		titleText.setText("注册");
		// 获取界面元素
		phoneEdit = (EditText) this.findViewById(R.id.edit_mobile);
		pwEdit = (EditText) this.findViewById(R.id.edit_set_pw);
		pwConfirmEdit = (EditText) this.findViewById(R.id.edit_ok_pw);
		codeEdit = (EditText) findViewById(R.id.edit_code);
		inviteEdit = (EditText) this.findViewById(R.id.edit_inviteId);
		registerButton = (Button) this.findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);
        obtainCodeText = (TextView) this.findViewById(R.id.btn_obtain_code);
        obtainCodeText.setOnClickListener(this);
        agreementText = (TextView) this.findViewById(R.id.txt_agreement);
        agreementText.setOnClickListener(this);
	}

	/**
	 * A field initializer, so the handler exists before onCreate and before any click can send a
	 * request.
	 */
	private Handler handler = new RegisterHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.btn_obtain_code: {
            	// Taps for which ClickGuard.isFastClick returns true are ignored.
            	if (!ClickGuard.isFastClick()) {
            		// 60 000 ms in 1 000 ms steps. Each tick shows the whole seconds left until
            		// onFinish restores the label.
            		codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
            		String mobile = phoneEdit.getText().toString();
            		if (!TextUtils.isEmpty(mobile)) {
            			if (InputValidator.isValidMobile(mobile)) {
            				// 先确认手机号，确认后再请求验证码
            				Intent intent = new Intent(RegisterActivity.this, ValidateCodeActivity.class);
            				intent.putExtra("number", phoneEdit.getText().toString());
            				// Request code 5 matches the case in onActivityResult. The number to
            				// confirm travels in the number extra.
            				startActivityForResult(intent, 5);
            			} else {
            				Toast.makeText(RegisterActivity.this, "手机号码不合法！", Toast.LENGTH_SHORT).show();
            			}
            		} else {
            			Toast.makeText(RegisterActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
            		}
            	}
			}
				break;
			case R.id.btn_register: {
				if (!ClickGuard.isFastClick()) {
					String phone = phoneEdit.getText().toString();
					String pw = pwEdit.getText().toString();
					String pwConfirm = pwConfirmEdit.getText().toString();
					// An empty invite field is sent as null rather than as an empty string.
					String invite = null;
					if (!inviteEdit.getText().toString().equals("")) {
						invite = inviteEdit.getText().toString();
					}
					String code = codeEdit.getText().toString();
					if (phone.equals("") || pw.equals("") || pwConfirm.equals("") || code.equals("")) {
						// 注册信息判空验证
						Toast.makeText(this, "注册内容不能为空！", Toast.LENGTH_SHORT).show();
					} else {
						if (InputValidator.isValidMobile(phone)) {
							if (pw.equals(pwConfirm)) {
								// Accepted lengths are 6 to 25 characters. A length of 5 fails
								// pw.length() > 5, and 26 fails 26 > pw.length().
								if (26 > pw.length() && pw.length() > 5) {
									api.register(handler, 1002, phone, pw, code, invite);
									// The button is disabled only after the request is sent.
									// RegisterHandler makes it clickable again on every failure
									// path.
									registerButton.setClickable(false);
								} else {
									Toast.makeText(this, "密码请设置为6-25位字符！", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(this, "两次密码不相同！", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(this, "注册手机号码存在问题！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
				break;
            case R.id.txt_agreement: {
                // Opens the agreement screen.
                startActivity(new Intent(this, AgreementActivity.class));
            }
			default:
				break;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
            case 5: {
                // The return extra holds either the confirmed number from ValidateOkListener or
                // the marker "cancle" from a cancel. Only a non-empty number leads to a code
                // request.
                if (!TextUtils.isEmpty(data.getStringExtra("return")) && !data.getStringExtra("return").equals("cancle")) {
                    progressDialog = new Dialog(this);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.progress_layout);
                    progressDialog.show();
					// The code is requested for the number returned by the confirmation screen,
					// not for the current text field. The type is passed as "1".
					requestVerifyCode(data.getStringExtra("return"), "1");
				}
			}
				break;
			default:
				break;
		}
	}

    // 获取验证码
    private void requestVerifyCode(String mobile, String type) {
		// Device time in milliseconds, corrected by QcAppliction.serverTimeOffset. The same string
		// is both signed and sent, so the two always match.
		String timestamp = Long.toString(System.currentTimeMillis() + QcAppliction.serverTimeOffset);
		// 拼接数据
		StringBuffer buffer = new StringBuffer("code2").append(":");

		buffer.append("key=").append("SIGN_KEY_PLACEHOLDER").append(":");
		buffer.append("account=").append(mobile).append(":");
		buffer.append("type=").append(type).append(":");
		buffer.append("timestamp=").append(timestamp);
		String sign = Md5Util.md5(buffer.toString());
        api.requestSmsCode(handler, 1004, mobile, type, sign, timestamp);
	}

	// 倒计时处理
	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			obtainCodeText.setText("获取验证码");
			obtainCodeText.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickability is cleared on every tick, so the code button stays disabled for the
			// whole countdown until onFinish restores it.
			obtainCodeText.setClickable(false);
			// Integer division truncates, so 45 300 ms left shows 45s.
			obtainCodeText.setText(millisUntilFinished / 1000 + "s");
		}
	}

}
