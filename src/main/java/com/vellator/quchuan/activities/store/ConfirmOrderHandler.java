/*
 * Parses the JSON replies for the confirm-order screen and applies the result to
 * ConfirmOrderActivity. The reply body arrives as a string in msg.obj, and msg.arg1 selects the
 * case: 1006 for the balance and 1026 for the exchange. An empty body shows a network-problem
 * toast, and a JSON parse failure is only printed.
 */
package com.vellator.quchuan.activities.store;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vellator.quchuan.net.SessionManager;
import com.vellator.quchuan.utils.MoneyFormatter;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmOrderHandler extends Handler {

	final ConfirmOrderActivity activity;

	ConfirmOrderHandler(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1006:
			try {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					int code = jsonObject.getInt("code");
					// On code 1 the "data" integer is formatted with MoneyFormatter into
					// remainMoney. Any other code goes to SessionManager.handleErrorCode.
					if (code == 1) {
						int count = jsonObject.getInt("data");
						activity.remainMoney
								.setText(MoneyFormatter.formatAmount(count));
					} else {
						SessionManager.getInstance(activity).handleErrorCode(code);
					}
				} else {
					Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1026:
			try {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					int code = jsonObject.getInt("code");
					String message = jsonObject.getString("msg");
					// On success a type "1" order stores the account and name so the form is
					// prefilled next time. The server's msg is then shown in the dialog opened for
					// result 1077, leaving the close decision to onActivityResult.
					if (code == 1) {
						if (activity.type.equals("1")) {
							activity.prefsEditor
									.putString("zfId", activity.account);
							activity.prefsEditor.putString("zfName",
									activity.accountName);
							activity.prefsEditor.commit();
						}
						if (message != null) {
							Intent intent = new Intent(activity,
									ExchangeDialogActivity.class);
							intent.putExtra("number", message);
							activity.startActivityForResult(intent, 1077);
						}
					} else if (code == 0) {
						if (message != null) {
							Toast.makeText(activity, message, Toast.LENGTH_SHORT)
									.show();
						}
					} else if (code == 2001) {
						Intent intent = new Intent(activity,
								ExchangeDialogActivity.class);
						intent.putExtra("number", "余额不足，赶紧分享赚钱，再来提现吆");
						activity.startActivityForResult(intent, 1077);
					} else {
						SessionManager.getInstance(activity).handleErrorCode(code);
					}
				} else {
					Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

}
