/*
 * Turns the server reply to a red packet open request into navigation on HBaoActivity. The reply
 * arrives as message arg1 1014, with a JSON string in obj. On code 1 or 3002 it records the
 * current server-adjusted time and hour, both in the activity's preference editor and in
 * QcAppliction statics, then replaces the activity with the result screen or the follow-up screen.
 * Code 3003 goes to the follow-up screen without recording anything, and any other code goes to
 * SessionManager.
 */
package com.vellator.quchuan.activities.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.net.SessionManager;
import com.vellator.quchuan.utils.DateFormatter;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class HBaoHandler extends Handler {
	final HBaoActivity activity;

	HBaoHandler(HBaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only arg1 1014 is handled; any other message is ignored.
		switch (msg.arg1) {
			case 1014:
				try {
					if (!TextUtils.isEmpty((String) msg.obj)) {
						JSONObject object = new JSONObject((String) msg.obj);
						int code = object.getInt("code");

						if (code == 1) {
							// Server time is the local clock plus QcAppliction.serverTimeOffset.
							// For example, an offset of -5000 moves both the stored string and the
							// hour back five seconds.
							String hbTime = DateFormatter.formatDate(QcAppliction.serverTimeOffset + System.currentTimeMillis());
							long now = System.currentTimeMillis() + QcAppliction.serverTimeOffset;
							Date date = new Date(now);
							// getHours reads the hour in the device's default time zone, so a
							// server time of 14:30 stores 14 as qhbTimes.
							int qhbTimes = date.getHours();
							activity.editor.putString("hbTime", hbTime);
							QcAppliction.hbTime = hbTime;
							activity.editor.putInt("qhbTimes", qhbTimes);
							QcAppliction.redPacketHour = qhbTimes;
							// commit writes synchronously, so the values are saved before the
							// activity finishes.
							activity.editor.commit();

							Intent intent = new Intent(activity, HbResultActivity.class);
							// The raw JSON reply is forwarded whole as the result extra,
							// unchanged.
							intent.putExtra("result", (String) msg.obj);
							activity.startActivity(intent);
							activity.finish();
						} else if (code == 3002) {
							String hbTime = DateFormatter.formatDate(QcAppliction.serverTimeOffset + System.currentTimeMillis());
							long now = System.currentTimeMillis() + QcAppliction.serverTimeOffset;
							Date date = new Date(now);
							int qhbTimes = date.getHours();
							activity.editor.putString("hbTime", hbTime);
							QcAppliction.hbTime = hbTime;
							activity.editor.putInt("qhbTimes", qhbTimes);
							QcAppliction.redPacketHour = qhbTimes;
							activity.editor.commit();

							Intent intent = new Intent(activity, HBao2Activity.class);
							intent.putExtra("status", 3002);
							activity.startActivity(intent);
							activity.finish();
						} else if (code == 3003) {
							Intent intent = new Intent(activity, HBao2Activity.class);
							activity.startActivity(intent);
							activity.finish();
						} else {
							// Any other code, including 0 or a negative value, is left to
							// SessionManager, and the activity stays open.
							SessionManager.getInstance(activity).handleErrorCode(code);
						}
					} else {
						Toast.makeText(activity, "网络连接存在问题", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A missing code field or malformed JSON ends up here and is only logged, and
					// no toast is shown.
					e.printStackTrace();
				}
				break;
		}
	}
}
