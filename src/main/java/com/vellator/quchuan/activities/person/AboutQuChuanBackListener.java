/*
 * Handles a back tap on the about screen by stepping the web view back one page, and closes the
 * activity only once its history is empty.
 */
package com.vellator.quchuan.activities.person;

import android.view.View;

class AboutQuChuanBackListener implements View.OnClickListener {
	final AboutQuChuanActivity host;

	AboutQuChuanBackListener(AboutQuChuanActivity aboutQuChuanActivity) {
		host = aboutQuChuanActivity;
	}

	@Override
	public void onClick(View v) {
		if (host.webView.canGoBack()) {
			host.webView.goBack();
		} else {
			host.finish();
		}
	}

}
