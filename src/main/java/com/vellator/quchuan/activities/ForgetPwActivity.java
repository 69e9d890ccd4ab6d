/*
 * Resets a forgotten password through an SMS code, following the same two-step path as the bind
 * screen. The get-code button validates the number, creates the countdown timer and opens
 * ValidateCodeActivity with request code 5. The returned account goes to requestVerifyCode, which
 * signs an SMS-code request of type "2" and sends it with id 1004. The confirm button checks that
 * all four fields are filled, the number is valid, and the passwords match and have 6–25
 * characters, then calls resetPassword with id 1024. Both calls are given resultHandler, a
 * ForgetPwHandler bound to this activity.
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

public class ForgetPwActivity extends BaseActivity implements View.OnClickListener {

    private ApiService apiClient; // API调用者

    private ImageView backButton; // 返回按钮
    private TextView titleText; // 标题
    private EditText newPasswordEdit, confirmPasswordEdit; //新密码、确认密码
    private EditText codeEdit; // 验证码
    private EditText mobileEdit; //手机号
    Button confirmButton; // 确定修改按钮
    private TextView obtainCodeButton; // 获取验证码
    ObtainCodeTimer countDownTimer;

    Dialog progressDialog;

    /**
     * Built at field initialisation with this activity, so replies from apiClient can act on this
     * screen.
     */
    private Handler resultHandler = new ForgetPwHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_forget_psw);

        apiClient = new ApiService();

        initViews();
    }

    /**
     * Called from onCreate after setContentView; every lookup here depends on the
     * activity_forget_psw layout already being set.
     */
    private void initViews(){
        backButton = (ImageView) this.findViewById(R.id.title_imageView_back);
        backButton.setOnClickListener(new ForgetPwCloseListener(this));

        titleText = (TextView) this.findViewById(R.id.title_textView_center);
        titleText.setText("忘记密码");

        obtainCodeButton = (TextView) findViewById(R.id.btn_obtain_code);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        obtainCodeButton.setOnClickListener(this);

        newPasswordEdit = (EditText) findViewById(R.id.edit_set_pw);
        confirmPasswordEdit = (EditText) findViewById(R.id.edit_ok_pw);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        mobileEdit = (EditText) findViewById(R.id.edit_mobile);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 5 is handled. An empty "return" extra, or "cancle", leaves the screen
        // unchanged, with no dialog and no request.
        if (requestCode == 5) {
            if (!TextUtils.isEmpty(data.getStringExtra("return"))) {
                if (!data.getStringExtra("return").equals("cancle")) {
                    // The progress dialog uses the shared progress_layout without a title bar. It
                    // is held in a field rather than a local, so it outlives this method.
                    progressDialog = new Dialog(this); // 弹出一个对话框
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.progress_layout);
                    progressDialog.show();
                    requestVerifyCode(data.getStringExtra("return"), "2"); // 请求验证码
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_obtain_code:
                // A fast repeat tap, as reported by ClickGuard, is ignored for both buttons.
                if (ClickGuard.isFastClick()) {
                    break;
                }
                String phone_num = mobileEdit.getText().toString();
                if (!phone_num.equals("")) {//手机号不能为空
                    if (InputValidator.isValidMobile(phone_num)) { //判断手机号码是否合法
                        // Here the timer is created only once the number has passed validation.
                        countDownTimer = new ObtainCodeTimer(60 * 1000, 1000);
                        Intent intent = new Intent(ForgetPwActivity.this, ValidateCodeActivity.class);
                        intent.putExtra("number", phone_num);
                        startActivityForResult(intent, 5);
                    } else {
                        Toast.makeText(ForgetPwActivity.this, "手机号码不合法！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ForgetPwActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_confirm:
                if (ClickGuard.isFastClick()) {
                    break;
                }
                String mobile = mobileEdit.getText().toString();
                String password = newPasswordEdit.getText().toString();
                String password2 = confirmPasswordEdit.getText().toString();
                String validateCode = codeEdit.getText().toString(); // 验证码

                if (!password.equals("") && !password2.equals("")
                        && !validateCode.equals("") && !mobile.equals("")) { //均不能为空
                    if (InputValidator.isValidMobile(mobile)) {
                        if (password.equals(password2)) {
                            // The bounds are exclusive and accept 6 through 25 characters: 5
                            // fails, 6 passes, 25 passes and 26 fails.
                            if (5 < password.length() && password.length() < 26) {//密码是否为6-25位字符
                                // Disabled before the call, so the reset cannot be submitted twice
                                // while waiting for the reply.
                                confirmButton.setClickable(false);
                                apiClient.resetPassword(resultHandler, 1024,
                                        mobile, password, validateCode);
                            } else {
                                Toast.makeText(ForgetPwActivity.this, "密码应为6-25位字符！",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ForgetPwActivity.this, "两次密码不相同！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ForgetPwActivity.this, "手机号码不合法！",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ForgetPwActivity.this, "内容不能为空！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求短信验证码
     */
    private void requestVerifyCode(String account, String type) {
        // Current time plus the server offset kept in QcAppliction, as a decimal string reused for
        // both the hash and the request.
        String timestamp = Long.toString(System.currentTimeMillis()
                + QcAppliction.serverTimeOffset);

        StringBuffer rawBuffer = new StringBuffer();
        // Fields are joined with colons in a fixed order. For account A and timestamp T the hashed
        // text is code2:key=…:account=A:type=2:timestamp=T, so reordering any segment changes
        // signText.
        rawBuffer.append("code").append("2")
                .append(":").append("key=YOUR_SIGNATURE_KEY").append(":") // 签名key
                .append("account=").append(account).append(":") // 帐号
                .append("type=").append(type).append(":") // 验证码类型
                .append("timestamp=").append(timestamp); // 时间戳
        String signText = Md5Util.md5(rawBuffer.toString());

        // 请求验证码
        apiClient.requestSmsCode(resultHandler, 1004, account,
                type, signText, timestamp);
    }


    /**
     * 获取验证码计时
     */
    class ObtainCodeTimer extends CountDownTimer {
        public ObtainCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            obtainCodeButton.setText("获取验证码");
            obtainCodeButton.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button unclickable and shows the whole seconds left, e.g. 30,999
            // ms as 30s; onFinish puts the label back.
            obtainCodeButton.setClickable(false);
            obtainCodeButton.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
