/*
 * Resets the logged-in account's password by SMS code. The obtain-code tap opens
 * ValidateCodeActivity for request 5. A non-"cancle" reply shows a progress dialog and calls
 * requestCode, which sends a signed SMS request tagged 1004. The update tap checks that the three
 * fields are filled and that both passwords match, then disables its button and calls
 * resetPassword tagged 1024. Both replies go to ChangePwHandler, which is built with this
 * activity.
 */
package com.vellator.quchuan.activities.person;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.activities.BaseActivity;
import com.vellator.quchuan.activities.ValidateCodeActivity;
import com.vellator.quchuan.net.ApiService;
import com.vellator.quchuan.net.ClickGuard;
import com.vellator.quchuan.net.Md5Util;
import com.qualera.daydayfree.R;

public class ChangePwActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleText;
	private ImageView backButton;
	private TextView obtainCodeButton;
	TextView updatePwButton;
	private EditText newPwEdit;
	private EditText confirmPwEdit;
	private EditText codeEdit;
	
	/**
	 * A new timer is made on each obtain-code tap. Its ticks lock that button and show the seconds
	 * left.
	 */
	ObtainCodeTimer obtainCodeTimer;
	private ApiService apiClient;
	/**
	 * Null until the first accepted code request. A new dialog is built for each request.
	 */
	Dialog progressDialog ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pw);
		apiClient = new ApiService();
		initViews();
	}
	
	private void initViews(){
		backButton = (ImageView) findViewById(R.id.title_imageView_back);
		backButton.setOnClickListener(new ChangePwBackListener(this));
		titleText = (TextView) findViewById(R.id.title_textView_center);
		titleText.setText("修改密码");
		obtainCodeButton = (TextView) findViewById(R.id.btn_obtain_code);
		updatePwButton = (TextView) findViewById(R.id.btn_update_pw);
		updatePwButton.setOnClickListener(this);
		obtainCodeButton.setOnClickListener(this);
		newPwEdit = (EditText) findViewById(R.id.edit_set_pw);
		confirmPwEdit = (EditText) findViewById(R.id.edit_ok_pw);
		codeEdit = (EditText) findViewById(R.id.edit_code);
	}
	
	/**
     * 接口回执处理
     */
	private Handler handler = new ChangePwHandler(this);

    /**
     * 短信验证码调用
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 5 is the ValidateCodeActivity launch below. Its "return" value is passed to
		// requestCode as the account, with type "2".
		if (requestCode == 5) {
			if (!TextUtils.isEmpty(data.getStringExtra("return"))) {
				if (!data.getStringExtra("return").equals("cancle")) {
					progressDialog = new Dialog(this);
					progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					progressDialog.setContentView(R.layout.progress_layout);
					progressDialog.show();
					requestCode(data.getStringExtra("return"), "2");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_obtain_code:
			// ClickGuard drops taps that come too close together, so repeated taps open only one
			// code screen.
			if(!ClickGuard.isFastClick()){
				// The timer runs 60000 ms with 1000 ms ticks, about sixty countdown steps before
				// onFinish.
				obtainCodeTimer=new ObtainCodeTimer(60000, 1000);
				Intent mIntent=new Intent(ChangePwActivity.this,ValidateCodeActivity.class);
				mIntent.putExtra("number", QcAppliction.account);
				startActivityForResult(mIntent, 5);
			}
			break;
		case R.id.btn_update_pw:
			if(!ClickGuard.isFastClick()){
				String strFirstInput = newPwEdit.getText().toString();
				String strOKInput = confirmPwEdit.getText().toString();
				String strCode = codeEdit.getText().toString();
				// The check is against "" exactly, so a field holding only spaces counts as
				// filled.
				if (strFirstInput.equals("") || strOKInput.equals("")
						|| strCode.equals("")) {
					Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
				} else {
					if (strFirstInput.equals(strOKInput)) {
						// The button is disabled before the call so repeated taps cannot send a
						// second reset while one is pending.
						updatePwButton.setClickable(false);
						// Only the new password goes out, together with the stored account and the
						// typed code.
						apiClient.resetPassword(handler, 1024, QcAppliction.account, 
								strFirstInput, strCode);
					} else {
						Toast.makeText(this, "两次密码不相同！", Toast.LENGTH_SHORT).show();
					}
			    }		
			}
			break;
		}	
	}
	
    /**
     * An inner class so it can reach obtainCodeButton directly.
     */
    class ObtainCodeTimer extends CountDownTimer {
		/**
		 * @param millisInFuture
		 *            一共时长
		 * @param countDownInterval
		 *            单位时长
		 */
    	public ObtainCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕的方法
			obtainCodeButton.setText("获取验证码");
			obtainCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			obtainCodeButton.setClickable(false);
			// Integer division rounds down. For example, 59500 ms left shows "59s".
			obtainCodeButton.setText(millisUntilFinished / 1000 + "s");
		}
	}
    /**
     * 验证码接口回调
     */
    private void requestCode(String account, String type){
		// Local time is shifted by the server offset so the timestamp matches the server's clock.
		// For example, local 1000 with an offset of -200 gives "800".
		String timestamp = Long.toString(System.currentTimeMillis()+QcAppliction.serverTimeOffset);
		StringBuffer strToMd5=new StringBuffer();
		// The fields are joined with ":" in a fixed order before the MD5. The server has to build
		// the same string in the same order for the sign to match.
		strToMd5.append("code2").append(":")
		        .append("key=API_KEY_PLACEHOLDER").append(":")
		        .append("account="+account).append(":")
		        .append("type="+type).append(":")
		        .append("timestamp="+timestamp);
		
		String sign=Md5Util.md5(strToMd5.toString());
		/*
		 * 验证码请求
		 */
		apiClient.requestSmsCode(handler,1004,account,type
				,sign,timestamp);	
	}
}
