/*
 * Reacts to share outcomes from the share library. Success shows a toast and a cancel does
 * nothing. An error asks the server for version data again under reply code 1021, which
 * TuiGuangHandler uses to reapply the platform keys.
 */
package com.vellator.quchuan.activities.person;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class TuiGuangShareListener implements UMShareListener {
	final TuiGuangActivity host;

	TuiGuangShareListener(TuiGuangActivity tuiGuangActivity) {
		host = tuiGuangActivity;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		Toast.makeText(host, "分享成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		host.apiClient.checkVersion(host.handler, 1021, "1");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
	}

}
