/*
 * Shows a redemption order for one store item and submits it once the user's account details pass
 * validation. The item's type, title and point cost arrive as intent extras. Type "1" sets up the
 * form for a payment account plus name, prefilled from the "user" preferences, and type "2" sets
 * it up for a mobile number. onResume requests the balance, and onClick sends a signed exchange
 * request once its checks pass. Both replies come back through ConfirmOrderHandler, which reads
 * this class's package-private fields. A result from the dialog launched with request code 1077
 * closes this screen unless it reports a cancel.
 */
package com.vellator.quchuan.activities.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.activities.BaseActivity;
import com.vellator.quchuan.net.ApiService;
import com.vellator.quchuan.net.Md5Util;
import com.vellator.quchuan.utils.InputValidator;
import com.vellator.quchuan.utils.MoneyFormatter;
import com.qualera.daydayfree.R;

public class ConfirmOrderActivity extends BaseActivity implements
		OnClickListener {

	private ImageView imageBack;
	private TextView titleView;

	/**
	 * Package-private so ConfirmOrderHandler can write the formatted balance into it when the 1006
	 * reply arrives.
	 */
	TextView remainMoney;
	private TextView goodsTitle;
	private TextView needPoint;

	private TextView accountLabel;
	private TextView accountConfirmLabel;
	private EditText accountEdit;
	private EditText accountConfirmEdit;
	private LinearLayout nameLayout;
	private EditText nameEdit;

	private Button confirmButton;

	private ApiService apiRequest;

	/**
	 * Built at field initialisation with this activity, so replies to the 1006 and 1026 requests
	 * made below are parsed against this instance.
	 */
	private Handler handler = new ConfirmOrderHandler(this);

	private SharedPreferences prefs;
	/**
	 * Shared with ConfirmOrderHandler, which stores and commits the account details only after a
	 * successful exchange.
	 */
	SharedPreferences.Editor prefsEditor;

	/**
	 * Expected to be "1" or "2". Any other value leaves the form unconfigured and makes the
	 * confirm button do nothing.
	 */
	String type;
	private String title;
	private String point;
	/**
	 * Kept in fields rather than locals because the handler saves them to preferences only after
	 * the server accepts the order.
	 */
	String account, accountName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);

		// Preferences must be open before initViews, which reads the saved zfId and zfName to
		// prefill the form.
		prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		apiRequest = new ApiService();
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		title = intent.getStringExtra("title");
		point = intent.getStringExtra("point");
		// The extras are read before this call because initViews uses title and type. It also
		// assigns goodsTitle and needPoint, which the next two lines need.
		initViews();
		goodsTitle.setText(title);
		// The point extra must be an integer string. A null or non-numeric value makes parseInt
		// throw NumberFormatException.
		needPoint.setText(MoneyFormatter.formatAmount(Integer.parseInt(point)));
	}

	private void initViews() {
		imageBack = (ImageView) findViewById(R.id.title_imageView_back);
		imageBack.setOnClickListener(new BackClickListener(this));

		titleView = (TextView) findViewById(R.id.title_textView_center);
		titleView.setText(title);

		remainMoney = (TextView) findViewById(R.id.txt_remain_money);
		goodsTitle = (TextView) findViewById(R.id.txt_goods_title);
		needPoint = (TextView) findViewById(R.id.txt_need_point);

		accountLabel = (TextView) findViewById(R.id.txt_zfId);
		accountConfirmLabel = (TextView) findViewById(R.id.txt_zfId_confirm);
		accountEdit = (EditText) findViewById(R.id.edit_zfId);
		accountConfirmEdit = (EditText) findViewById(R.id.edit_zfId_confirm);
		nameEdit = (EditText) findViewById(R.id.edit_zfName);
		nameLayout = (LinearLayout) findViewById(R.id.linear_zfb_name);

		if (type.equals("1")) {
			accountLabel.setText("账号：");
			accountConfirmLabel.setText("确认账号：");
			accountEdit.setHint("请输入支付宝账号");
			accountConfirmEdit.setHint("请再次输入支付宝账号");
			nameLayout.setVisibility(View.VISIBLE);
			// Both account fields get the saved value so that a prefilled form already passes the
			// "entries match" check in onClick.
			String zfId = prefs.getString("zfId", null);
			String zfName = prefs.getString("zfName", null);
			if (!TextUtils.isEmpty(zfId)) {
				accountEdit.setText(zfId);
				accountConfirmEdit.setText(zfId);
			}
			if (!TextUtils.isEmpty(zfName)) {
				nameEdit.setText(zfName);
			}
		} else if (type.equals("2")) {
			accountLabel.setText("手机号码：");
			accountConfirmLabel.setText("确认号码：");
			accountEdit.setHint("请输入手机号码");
			accountConfirmEdit.setHint("请再次输入手机号码");
			nameLayout.setVisibility(View.GONE);
		}

		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
	}

	private void submitOrder(String params, String type) {
		// Local time in milliseconds plus QcAppliction.serverTimeOffset. For example, a local time
		// of 1000 with an offset of -5 gives "995".
		String timestamp = Long.toString(System.currentTimeMillis()
				+ QcAppliction.serverTimeOffset);
		// The signed text is colon-separated name=value pairs in a fixed order: action, key,
		// hashId, type, point, params, timestamp. For example, type "2", point "500" and params
		// "abc:" yield "...:type=2:point=500:params=abc::timestamp=...". The same type, point,
		// params and timestamp values are passed to exchangePoints with the sign.
		String sign = Md5Util.md5(new StringBuffer().append("order2")
				.append(":").append("key=YOUR_SIGN_KEY").append(":").append("hashId")
				.append("=").append(QcAppliction.hashId).append(":")
				.append("type").append("=").append(type).append(":")
				.append("point").append("=").append(point).append(":")
				.append("params").append("=").append(params).append(":")
				.append("timestamp").append("=").append(timestamp).toString());
		// 1026 is the code ConfirmOrderHandler switches on for the exchange reply.
		apiRequest.exchangePoints(handler, 1026, type, point,
				params, sign, timestamp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// Read into fields on every click, so the handler later saves exactly what was
			// submitted.
			account = accountEdit.getText().toString();
			String accountConfirm = accountConfirmEdit.getText().toString();
			accountName = nameEdit.getText().toString();
			// Type "1" needs all three fields non-empty and both account entries identical. The
			// account must also pass either the mobile or the email check, and params becomes
			// "account:name".
			if (type.equals("1")) {// 支付宝
				if (!TextUtils.isEmpty(account)
						&& !TextUtils.isEmpty(accountConfirm)
						&& !TextUtils.isEmpty(accountName)) {
					if (account.equals(accountConfirm)) {
						if (InputValidator.isValidMobile(account)
								|| InputValidator.isEmail(account)) {
							submitOrder(account + ":" + accountName, type);
						} else {
							Toast.makeText(this, "输入支付宝账号有误！",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "两次输入账号不同！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "填写内容不能为空！", Toast.LENGTH_SHORT)
							.show();

				}
			} else if (type.equals("2")) {// 手机号码
				if (!TextUtils.isEmpty(account)
						&& !TextUtils.isEmpty(accountConfirm)) {
					if (account.equals(accountConfirm)) {
						if (InputValidator.isValidMobile(account)) {
							// There is no name for type "2", so params keeps the "account:name"
							// shape with an empty name. For example, "123:" has a trailing colon.
							submitOrder(account + ":", type);
						} else {
							Toast.makeText(this, "输入手机号码有误！",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "两次输入手机号码不同！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "填写内容不能为空！", Toast.LENGTH_SHORT)
							.show();

				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including after the exchange dialog closes, so
		// the shown balance reflects any deduction.
		apiRequest.getAvailablePoints(handler, 1006);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1077 is the request code ConfirmOrderHandler uses to open ExchangeDialogActivity. The
		// dialog's back key returns "cancle", which keeps this screen open, and any other answer
		// finishes it.
		if (requestCode == 1077) {
			String answer = data.getStringExtra("return");
			if (!answer.equals("cancle")) {
				finish();
			}
		}
	}

}
