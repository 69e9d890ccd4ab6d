/*
 * Binds a phone number to the current account by registering it, in two steps. Tapping the
 * get-code button checks the number and opens ValidateCodeActivity with request code 5. When that
 * screen returns an account, onActivityResult shows a progress dialog and requestVerifyCode sends
 * a signed SMS-code request of type "1". Tapping register checks that every field is filled, the
 * number is valid, and both passwords match and have 6–25 characters, then calls authAndRegister
 * with the app's openId. Both network calls are given resultHandler, a BindHandler tied to this
 * activity, with ids 1004 and 1044.
 */
package com.vellator.quchuan.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

/**********************************************************
 * 功   能：绑定手机号-注册
 ***********************************************************/
public class BindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Handle on the private "user" preferences file; it and its editor are both created in
     * onCreate.
     */
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private ApiService apiClient; // API调用者

    private ImageView backButton; // 返回按钮
    private TextView titleText; // 标题
    Dialog progressDialog;

    private EditText mobileEdit; // 手机号码
    private EditText passwordEdit; // 密码
    private EditText confirmPasswordEdit; //确认密码
    private EditText codeEdit; // 验证码输入框
    private EditText inviteIdEdit; //邀请码
    Button registerButton; // 注册按钮
    private TextView obtainCodeButton; // 获取验证码
    private TextView agreementText;//趣传协议
    /**
     * Sixty-second countdown for the get-code button, rebuilt on each get-code tap before the
     * number is checked. Its ticks disable the button and show the seconds left.
     */
    ObtainCodeTimer countDownTimer;
    String mobile;

    /**
     * Built at field initialisation with this activity, so the API replies can act on this screen.
     */
    private Handler resultHandler = new BindHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bind);

        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        apiClient = new ApiService();

        backButton = (ImageView) this.findViewById(R.id.title_imageView_back);
        backButton.setOnClickListener(new BindCloseListener(this));

        titleText = (TextView) this.findViewById(R.id.title_textView_center);
        titleText.setText("绑定手机号");

        mobileEdit = (EditText) findViewById(R.id.edit_mobile);
        passwordEdit = (EditText) findViewById(R.id.edit_set_pw);
        confirmPasswordEdit = (EditText) findViewById(R.id.edit_ok_pw);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        inviteIdEdit = (EditText) findViewById(R.id.edit_inviteId);
        registerButton = (Button) findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);
        obtainCodeButton = (TextView) findViewById(R.id.btn_obtain_code);
        obtainCodeButton.setOnClickListener(this);
        agreementText = (TextView) findViewById(R.id.txt_agreement);
        agreementText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_obtain_code:
                // When ClickGuard reports a fast repeat tap, the whole case is skipped, so a rapid
                // double tap opens the code screen only once.
                if (ClickGuard.isFastClick()) {
                    break;
                }
                countDownTimer = new ObtainCodeTimer(60 * 1000, 1000);
                String phone_num = mobileEdit.getText().toString();
                if (!TextUtils.isEmpty(phone_num)) {
                    if (InputValidator.isValidMobile(phone_num)) {
                        Intent intent = new Intent(BindActivity.this, ValidateCodeActivity.class);//获取验证码
                        intent.putExtra("number", mobileEdit.getText().toString());
                        // Request code 5 is the value onActivityResult matches to pick up the
                        // account returned by ValidateCodeActivity.
                        startActivityForResult(intent, 5);
                    } else {
                        Toast.makeText(BindActivity.this, "手机号码不合法！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BindActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_register:
                if (ClickGuard.isFastClick()) {
                    break;
                }
                mobile = mobileEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                String password2 = confirmPasswordEdit.getText().toString();
                String validateCode = codeEdit.getText().toString(); // 验证码
                String inviteId = "";//邀请码
                // The invite code is optional: an empty box leaves inviteId as the empty string,
                // which is still passed to the API.
                if (!inviteIdEdit.getText().toString().equals("")) {
                    inviteId = inviteIdEdit.getText().toString();
                }
                if (!mobile.equals("") && !password.equals("")
                        && !password2.equals("") && !validateCode.equals("")) {
                    if (InputValidator.isValidMobile(mobile)) {//手机号码是否合法
                        if (password.equals(password2)) {
                            // The bounds are exclusive, so lengths 6 to 25 pass: a 5-character
                            // password fails 5 < 5, and a 26-character one fails 26 < 26.
                            if (5 < password.length() && password.length() < 26) {//密码是否合法
                                apiClient.authAndRegister(resultHandler, 1044,
                                        QcAppliction.openId, mobile, password, validateCode, inviteId);
                                // Disabled after the request is sent, so a second tap cannot
                                // submit another registration while this one is outstanding.
                                registerButton.setClickable(false);
                            } else {
                                Toast.makeText(BindActivity.this, "密码请设置为6-25位字符！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(BindActivity.this, "两次密码不相同！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(BindActivity.this, "绑定手机号码存在问题！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BindActivity.this, "绑定内容不能为空！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txt_agreement:
                Intent intent = new Intent(BindActivity.this, AgreementActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // ValidateCodeActivity 回传账号后，据此请求短信验证码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5 is handled. An empty "return" extra or the value "cancle" means no
        // code is requested and no dialog is shown.
        if (requestCode == 5) {
            if (!TextUtils.isEmpty(data.getStringExtra("return"))) {
                if (!data.getStringExtra("return").equals("cancle")) {
                    progressDialog = new Dialog(this); // 弹出一个对话框
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.progress_layout);
                    progressDialog.show();
                    // Type "1" is the code type this screen sends; ForgetPwActivity sends "2"
                    // through the same signing path.
                    requestVerifyCode(data.getStringExtra("return"), "1"); // 请求验证码
                }
            }
        }
    }

    // 调用网络请求 获取验证码
    private void requestVerifyCode(String account, String type) {
        // The local clock is shifted by the server offset kept in QcAppliction. The resulting
        // decimal string goes both into the hashed text and into the request.
        String timestamp = Long.toString(System.currentTimeMillis()
                + QcAppliction.serverTimeOffset);
        StringBuffer rawBuffer = new StringBuffer();
        // The hashed text is colon-separated. For account 13800000000, type 1 and timestamp T it
        // reads code2:key=…:account=13800000000:type=1:timestamp=T, and its MD5 becomes signText.
        // Changing the order or the separators changes the hash.
        rawBuffer.append("code").append("2") // 接口操作指令
                .append(":").append("key=YOUR_SIGNATURE_KEY").append(":") // 签名key
                .append("account=").append(account).append(":") // 账号
                .append("type=").append(type).append(":") // 验证码类型
                .append("timestamp=").append(timestamp); // 时间戳
        String signText = Md5Util.md5(rawBuffer.toString());
        // Request id 1004 is passed along with the handler that receives the reply; registration
        // uses 1044.
        apiClient.requestSmsCode(resultHandler, 1004, account, type,
                signText, timestamp);
    }


    /**
     * 获取验证码计时器
     *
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
            // Disabling on every tick keeps the button inert for the whole countdown; onFinish
            // restores its label and clickability.
            obtainCodeButton.setClickable(false);
            // Integer division shows whole seconds: 59,400 ms left displays as 59s.
            obtainCodeButton.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
