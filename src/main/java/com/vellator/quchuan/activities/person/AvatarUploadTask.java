package com.vellator.quchuan.activities.person;

import com.vellator.quchuan.QcAppliction;
import com.vellator.quchuan.net.LogUtil;
import com.vellator.quchuan.net.Md5Util;

/**
 * Uploads the avatar bytes under a fresh file name. On success it saves the new image address to
 * the profile, and the reply reaches the host handler as 1011.
 */
class AvatarUploadTask implements Runnable {
	private final byte[] imageData;
	final PersonalDataActivity host;

	AvatarUploadTask(PersonalDataActivity personalDataActivity, byte[] imageData) {
		host = personalDataActivity;
		this.imageData = imageData;
	}

	@Override
	public void run() {
		// Without extraValue nothing is uploaded, and the user only sees a token error.
		if (host.extraValue != null) {
			// The name mixes the hash id with the current millis, so each upload gets a new name:
			// "spread_icon_headimg_" plus the digest plus ".png".
			String time = Long.toString(System.currentTimeMillis());
			String param1 = QcAppliction.hashId + time;
			String param2 = Md5Util.md5(param1);
			// Kept on the host so the address built after upload points at the same file name.
			host.cachedValue = "spread_icon_headimg_" + param2 + ".png";
			com.b.c.d manager = new com.b.c.d();
			try {
				// 检查是否成功
				if (manager.a(imageData, host.cachedValue,
						host.extraValue).a()) {
					LogUtil.debug("isok", "isok");
					String image_url = "http://images.example/"
							+ host.cachedValue;
					String req_update = "headimg=" + image_url;
					host.apiClient.updateUserInfo(host.handler,
							1011, image_url, null,
							null, null);
				} else {
					showToast("头像上传失败：");
				}
			} catch (com.b.a.b_2 e1) {
				e1.printStackTrace();
				showToast("头像上传失败：" + e1.getMessage());
			}
		} else {
			showToast("获取token失败");
		}
	}

	/** This task runs on its own thread, and a toast can only be shown on the main one. */
	private void showToast(final String text) {
		host.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				QcAppliction.showToast(text);
			}
		});
	}
}
