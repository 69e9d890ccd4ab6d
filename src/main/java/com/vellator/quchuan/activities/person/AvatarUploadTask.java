package com.vellator.quchuan.activities.person;

import com.qiniu.common.QiniuException;
import com.qiniu.storage.UploadManager;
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
		// Without uploadToken nothing is uploaded, and the user only sees a token error.
		if (host.uploadToken != null) {
			// The name mixes the hash id with the current millis, so each upload gets a new name:
			// "spread_icon_headimg_" plus the digest plus ".png".
			String time = Long.toString(System.currentTimeMillis());
			String digest = Md5Util.md5(QcAppliction.hashId + time);
			// Kept on the host so the address built after upload points at the same file name.
			host.uploadKey = "spread_icon_headimg_" + digest + ".png";
			UploadManager manager = new UploadManager();
			try {
				// 检查是否成功
				if (manager.put(imageData, host.uploadKey,
						host.uploadToken).isOK()) {
					LogUtil.debug("isok", "isok");
					String image_url = "http://images.example/"
							+ host.uploadKey;
					host.apiClient.updateUserInfo(host.handler,
							1011, image_url, null,
							null, null);
				} else {
					showToast("头像上传失败：");
				}
			} catch (QiniuException e1) {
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
