/*
 * Login screen offering phone-and-password login, links to registration and password recovery, and
 * Weixin login through the UMShareAPI OAuth flow. Password login validates the number and a 6–25
 * character password, disables the button, and calls login with id 1003, handing the reply to
 * LoginHandler. Weixin login starts doOauthVerify with LoginAuthListener, and onActivityResult
 * forwards results to shareApi so that flow can complete. The back key needs two presses within
 * two seconds to finish the screen.
 */
package com.vellator.quchuan.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.net.ApiService;
import com.vellator.quchuan.net.ClickGuard;
import com.vellator.quchuan.utils.InputValidator;
import com.qualera.daydayfree.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    ApiService apiClient; // API调用者

    private EditText mobileEdit; // 手机号码
    private EditText passwordEdit; // 密码
    Button loginButton; // 登录按钮
    ImageView weixinLoginButton;//微信登录
    private TextView forgetPwText; // 忘记密码
    String mobile;
    private String password;
    String openId;
    private TextView registerText; // 注册
    private long lastBackPressTime;//退出提示用
    /**
     * The handler and both auth listeners are created with this activity at field initialisation,
     * so they can reach its fields and views.
     */
    Handler resultHandler = new LoginHandler(this);
    UMShareAPI shareApi = null;

    private UMAuthListener authListener = new LoginAuthListener(this);

    UMAuthListener weixinAuthListener = new UserInfoAuthListener(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);

        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        apiClient = new ApiService();

        mobileEdit = (EditText) findViewById(R.id.edit_mobile);
        // Prefills the phone box with the account held in QcAppliction, if there is one, so a
        // returning user only types the password.
        if(!TextUtils.isEmpty(QcAppliction.account)){
            mobileEdit.setText(QcAppliction.account);
        }
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        registerText = (TextView) findViewById(R.id.register_now);
        registerText.setOnClickListener(this);
        forgetPwText = (TextView) findViewById(R.id.forget_pw);
        forgetPwText.setOnClickListener(this);

        shareApi = UMShareAPI.get(LoginActivity.this);//微信登陆
        weixinLoginButton = (ImageView) findViewById(R.id.img_weixin_login);
        weixinLoginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (ClickGuard.isFastClick()) {
                    break;
                }
                mobile = mobileEdit.getText().toString();
                password = passwordEdit.getText().toString();
                if (!mobile.equals("") && !password.equals("")) { //判断用户输入的内容是否正确
                    if (InputValidator.isValidMobile(mobile)) { //判断用户的手机号码格式
                        // The bounds are exclusive, so a password is accepted only when its length
                        // is 6 to 25 characters.
                        if (5 < password.length() && password.length() < 26) {
                            //发送登陆信息
                            loginButton.setClickable(false);
                            // The id 1003 is passed along with the handler that receives the login
                            // reply.
                            apiClient.login(resultHandler, 1003, mobile, password);
                        } else {
                            Toast.makeText(LoginActivity.this, "密码应为6-25位字符！", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "手机号码不合法！", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "手机号码或密码不能为空！", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.register_now:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.forget_pw:
                startActivity(new Intent(LoginActivity.this, ForgetPwActivity.class));
                break;
            case R.id.img_weixin_login: //微信登陆
                loginWithWeixin();
                // Disabled after OAuth starts, to block repeat taps; onResume enables it again
                // when the screen returns to the foreground.
                weixinLoginButton.setClickable(false);
                break;
            default:
                break;
        }
    }

    /**
     * 微信登陆
     */
    private void loginWithWeixin() {
        SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
        // The authorisation result reaches authListener only if onActivityResult below passes the
        // returned data on to shareApi.
        this.shareApi.doOauthVerify(this, share_media, authListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding every result lets the UMShareAPI SDK complete the OAuth callback started in
        // loginWithWeixin.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 处理返回键事件
            // lastBackPressTime starts at 0, so the first press always shows the hint. For
            // example, with the hint last shown at 10,000 ms, a press at 11,500 ms is 1,500 ms
            // later and finishes the screen, while a press at 13,000 ms shows the hint again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this,"再按一次退出程序",Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                this.finish();
            }
            // Back is consumed in both branches, so the default back action never runs; other keys
            // go to the superclass.
            returnValue = true;
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the Weixin button that onClick disabled when OAuth started.
        weixinLoginButton.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // QcAppliction.loggedOut is reset whenever this screen is destroyed.
        QcAppliction.loggedOut = false;
        Log.i("login22",":"+QcAppliction.loggedOut);
    }
}
