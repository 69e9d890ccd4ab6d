/*
 * Handles PersonalDataActivity's request replies, chosen by msg.arg1, each carrying a JSON string
 * in msg.obj. In every case a code of 1 updates the activity. Any other code goes to
 * SessionManager.handleErrorCode, an empty body shows a network toast, and a JSONException is only
 * printed. The nickname, sex and invite-ID replies display values the activity stored beforehand
 * in newNickname, newSex and newInviteId, so those must be set before the request is sent.
 */
package com.vellator.quchuan.activities.person;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vellator.quchuan.net.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

class PersonalDataHandler extends Handler {
	final PersonalDataActivity activity;

	PersonalDataHandler(PersonalDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		JSONObject jsonObject = null;
		switch (msg.arg1) {
		// A saved nickname sets state to 1, so the back button later reports "updateState" as
		// "yes".
		case 1008:
			try {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					jsonObject = new JSONObject(((String) msg.obj));
					int code = jsonObject.getInt("code");
					if (code == 1) {
						activity.state = 1;
						activity.nicknameView.setText(activity.newNickname);
						Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT)
								.show();
					} else {
						SessionManager.getInstance(activity).handleErrorCode(
								code);
					}
				} else {
					Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1009:
			try {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					jsonObject = new JSONObject(((String) msg.obj));
					int code = jsonObject.getInt("code");
					if (code == 1) {
						// newSex must be non-null here. "1" shows male, "2" shows female, and any
						// other value shows unknown; sexView stays unchanged when the code is not
						// 1.
						if (activity.newSex.equals("1")) {
							activity.sexView.setText("男");
						} else if (activity.newSex.equals("2")) {
							activity.sexView.setText("女");
						} else {
							activity.sexView.setText("未知");
						}
						Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT)
								.show();
					} else {
						SessionManager.getInstance(activity).handleErrorCode(
								code);
					}
				} else {
					Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1010:
			try {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					jsonObject = new JSONObject(((String) msg.obj));
					int code = jsonObject.getInt("code");
					if (code == 1) {
						// The upload token is kept on the activity as the raw "data" string; on
						// failure the previous token stays.
						activity.uploadToken = jsonObject.getString("data");
					} else {
						SessionManager.getInstance(activity).handleErrorCode(
								code);
					}
				} else {
					Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1011:
			try {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					jsonObject = new JSONObject(((String) msg.obj));
					int code = jsonObject.getInt("code");
					if (code == 1) {
						// A successful avatar upload also sets state to 1, the same as a nickname
						// change.
						activity.state = 1;
						Toast.makeText(activity, "头像上传成功", Toast.LENGTH_SHORT)
								.show();
					} else {
						SessionManager.getInstance(activity).handleErrorCode(
								code);
					}
				} else {
					Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1035:
			try {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					jsonObject = new JSONObject(((String) msg.obj));
					int code = jsonObject.getInt("code");
					if (code == 1) {
						activity.inviteIdView.setText(activity.newInviteId);
						// After an invite ID is saved, the fifth row is made unclickable, so it
						// cannot be edited again from here.
						activity.fifthRow.setClickable(false);
						Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT)
								.show();
					} else {
						SessionManager.getInstance(activity).handleErrorCode(
								code);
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
