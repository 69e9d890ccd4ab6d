/*
 * Closes the update prompt with result code 2, the decline answer; OK uses 1, and no data is
 * attached.
 */
package com.vellator.quchuan.activities.person;

import android.view.View;

class UpdateVersionCancelListener implements View.OnClickListener {
	final UpdateVersionActivity host;

	UpdateVersionCancelListener(
			UpdateVersionActivity updateVersionActivity) {
		host = updateVersionActivity;
	}

	@Override
	public void onClick(View v) {
		host.setResult(2);
		host.finish();
	}

}
