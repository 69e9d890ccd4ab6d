/*
 * Handles server replies for the change-password screen on the main thread, picking the reply by
 * msg.arg1 and parsing msg.obj as a JSON string with "code" and "msg". Reply 1004 follows a code
 * request: success starts the host's countdown timer, code 0 toasts the server message, other
 * codes go to SessionManager, and each path dismisses the progress dialog. Reply 1024 follows the
 * password change itself: success sends the user to the login screen and closes this one, and each
 * path makes the update button clickable again.
 */
package com.vellator.quchuan.activities.person;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vellator.quchuan.activities.LoginActivity;
import com.vellator.quchuan.net.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePwHandler extends Handler {
	final ChangePwActivity host;

	ChangePwHandler(ChangePwActivity changePwActivity) {
		host = changePwActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other arg1 value matches no case and is ignored.
		switch (msg.arg1) {
		case 1004:
			try {
				// Every path dismisses the progress dialog, a JSON error too.
				if (!TextUtils.isEmpty((String) msg.obj)) {
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					int code = jsonObject.getInt("code");
					String statusMsg = jsonObject.getString("msg");
					if (code == 1) {
						host.progressDialog.dismiss();
						// obtainCodeTimer starts only on code 1, so a failed request leaves it
						// idle.
						host.obtainCodeTimer.start();
					} else if (code == 0) {
						host.progressDialog.dismiss();
						Toast.makeText(host, statusMsg, Toast.LENGTH_SHORT)
								.show();
					} else {
						host.progressDialog.dismiss();
						SessionManager.getInstance(host)
								.handleErrorCode(code);
					}
				} else {
					host.progressDialog.dismiss();
					Toast.makeText(host, "网络连接存在问题", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				host.progressDialog.dismiss();
				Toast.makeText(host, "网络连接存在问题", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case 1024:
			try {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					int code = jsonObject.getInt("code");
					String statusMsg = jsonObject.getString("msg");
					// The server message is shown only when it is non-empty, but the move to login
					// happens either way.
					if (code == 1) {
						if (!TextUtils.isEmpty(statusMsg)) {
							Toast.makeText(host, statusMsg, Toast.LENGTH_SHORT)
									.show();
						}
						Intent intent = new Intent(host, LoginActivity.class);
						host.startActivity(intent);
						// Every path re-enables the button, a JSON error too.
						host.updatePwButton.setClickable(true);
						// Finishing after starting LoginActivity keeps this screen off the back
						// stack once the password has changed.
						host.finish();
					} else {
						host.updatePwButton.setClickable(true);
						SessionManager.getInstance(host)
								.handleErrorCode(code);
					}
				} else {
					host.updatePwButton.setClickable(true);
					Toast.makeText(host, "网络连接存在问题", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				host.updatePwButton.setClickable(true);
				Toast.makeText(host, "网络连接存在问题", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}
}
