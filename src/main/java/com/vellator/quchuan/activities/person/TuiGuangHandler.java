/*
 * Handles two server replies for TuiGuangActivity on the main thread, chosen by msg.arg1, with
 * msg.obj parsed as JSON. Reply 1021 carries version data: its WeChat and QQ keys are saved to
 * preferences and to QcAppliction's static fields, then passed to the share library's
 * PlatformConfig. When a key is blank or "null", the fields already held are passed on instead.
 * Reply 1038 carries share content, which goes through ShareHelper to the platform picked by the
 * host's shareType.
 */
package com.vellator.quchuan.activities.person;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.model.VersionInfo;
import com.vellator.quchuan.net.SessionManager;
import com.vellator.quchuan.net.ShareHelper;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;

class TuiGuangHandler extends Handler {
	final TuiGuangActivity host;

	TuiGuangHandler(TuiGuangActivity tuiGuangActivity) {
		host = tuiGuangActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1021:
			try {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					int code = jsonObject.getInt("code");
					if (code == 1) {
						QcAppliction.fetchServerTime();
						JSONObject data = jsonObject.getJSONObject("data");
						host.updateInfo = new VersionInfo();
						boolean parsed = host.updateInfo.parse(data);
						if (parsed) {
							// A key counts as missing when it is empty or the literal text "null".
							// Both id and secret must pass; otherwise nothing is stored, and the
							// values already in QcAppliction are used.
							if (!TextUtils.isEmpty(host.updateInfo
									.getWeixinKey())
									&& !host.updateInfo.getWeixinKey().equals(
											"null")
									&& !TextUtils.isEmpty(host.updateInfo
											.getWeixinSecurity())
									&& !host.updateInfo.getWeixinSecurity()
											.equals("null")) {
								host.prefsEditor.putString("wxappid",
										host.updateInfo.getWeixinKey());
								host.prefsEditor.putString("wxappkey",
										host.updateInfo.getWeixinSecurity());
								host.prefsEditor.putInt("size",
										host.updateInfo.getSize());
								// Setting the static fields lets the else branch, on a later reply
								// with missing keys, fall back to these values.
								QcAppliction.wxAppId = host.updateInfo.getWeixinKey();
								QcAppliction.wxAppKey = host.updateInfo.getWeixinSecurity();
								// commit writes the preferences synchronously on the main thread.
								// The QQ branch below puts "size" again with the same value.
								host.prefsEditor.commit();
								PlatformConfig.setWeixin(host.updateInfo
										.getWeixinKey(), host.updateInfo
										.getWeixinSecurity());
							} else {
								PlatformConfig.setWeixin(QcAppliction.wxAppId,
										QcAppliction.wxAppKey);
							}
							// The QQ secret is read from getFullDescription, then checked and
							// stored the same way as the WeChat pair, under qqappid and qqappkey.
							if (!TextUtils.isEmpty(host.updateInfo.getQqKey())
									&& !host.updateInfo.getQqKey().equals(
											"null")
									&& !TextUtils.isEmpty(host.updateInfo
											.getFullDescription())
									&& !host.updateInfo.getFullDescription()
											.equals("null")) {
								host.prefsEditor.putString("qqappid",
										host.updateInfo.getQqKey());
								host.prefsEditor.putString("qqappkey",
										host.updateInfo.getFullDescription());
								host.prefsEditor.putInt("size",
										host.updateInfo.getSize());
								QcAppliction.qqAppId = host.updateInfo.getQqKey();
								QcAppliction.qqAppKey = host.updateInfo.getFullDescription();
								host.prefsEditor.commit();
								PlatformConfig.setQQZone(
										host.updateInfo.getQqKey(),
										host.updateInfo.getFullDescription());
							} else {
								PlatformConfig.setQQZone(QcAppliction.qqAppId,
										QcAppliction.qqAppKey);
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

		case 1038:
			try {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					int code = jsonObject.getInt("code");
					if (code == 1) {
						JSONObject data = jsonObject.getJSONObject("data");
						String iconUrl = data.getString("icon");
						String title = data.getString("title");
						String subTitle = data.getString("subTitle");
						String url = data.getString("url");
						UMImage image = new UMImage(host, iconUrl);
						// shareType 1 to 4 maps to ShareHelper platform index 0 to 3, so 3 becomes
						// 2; any other value shares nothing.
						if (host.shareType == 1) {
							ShareHelper.share(host, 0, title, subTitle, url,
									image, host.shareListener);
						} else if (host.shareType == 2) {
							ShareHelper.share(host, 1, title, subTitle, url,
									image, host.shareListener);
						} else if (host.shareType == 3) {
							ShareHelper.share(host, 2, title, subTitle, url,
									image, host.shareListener);
						} else if (host.shareType == 4) {
							ShareHelper.share(host, 3, title, subTitle, url,
									image, host.shareListener);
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
				e.printStackTrace();
			}
			break;
		}
	}
}
