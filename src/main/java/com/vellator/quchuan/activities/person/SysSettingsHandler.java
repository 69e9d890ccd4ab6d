/*
 * Handles the version-check reply (arg1 1021) for the settings screen on the main thread. When the
 * JSON code is 1, the data parses into a VersionInfo kept on the host, and the host reports a
 * newer version, it registers an UpdateReceiver for four actions and opens UpdateVersionActivity
 * under request code 1001. Other codes go to SessionManager, and an empty reply shows a network
 * toast.
 */
package com.vellator.quchuan.activities.person;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vellator.quchuan.model.VersionInfo;
import com.vellator.quchuan.net.SessionManager;
import com.vellator.quchuan.receivers.UpdateReceiver;

import org.json.JSONException;
import org.json.JSONObject;

class SysSettingsHandler extends Handler {
	final SysSettingsActivity host;

	SysSettingsHandler(SysSettingsActivity sysSettingsActivity) {
		host = sysSettingsActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		// 版本检查-----------------------------------------------------
		case 1021:
			try {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					int code = jsonObject.getInt("code");
					if (code == 1) {
						JSONObject data = jsonObject.getJSONObject("data");
						host.updateInfo = new VersionInfo();
						boolean parsed = host.updateInfo.parse(data);
						if (parsed) {
							if (host.hasNewVersion()) {
								// The receiver is registered before the update screen opens, and
								// the host keeps it in updateReceiver.
								host.updateReceiver = new UpdateReceiver();
								IntentFilter intentFilter = new IntentFilter(
										"updateapp");
								intentFilter.addAction("show_dialog");
								intentFilter.addAction("cancel_dialog");
								intentFilter.addAction("update_dialog");
								host.registerReceiver(host.updateReceiver,
										intentFilter);
								Intent intent = new Intent(host,
										UpdateVersionActivity.class);
								// The prompt text is the version number, the size, then the
								// description, separated by line breaks.
								intent.putExtra("updateMsg", "最新版本："+
										host.updateInfo.getNumber() + "\n"+"新版本大小："+
										host.updateInfo.getSize() + " \n\n更新内容 \n"+
										host.updateInfo.getDescription());
								host.startActivityForResult(intent, 1001);
							}
						}
					} else {
						SessionManager.getInstance(host).handleErrorCode(
								code);
					}
				} else {
					Toast.makeText(host, "网络连接存在问题", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				// A malformed reply is only logged, and no toast is shown.
				e.printStackTrace();
			}
			break;
		}
	}
}
