/*
 * Closes the update prompt with result code 1, the accept answer; cancel uses 2, and no data is
 * attached.
 */
package com.vellator.quchuan.activities.person;

import android.view.View;

class UpdateVersionOkListener implements View.OnClickListener {
	final UpdateVersionActivity host;

	UpdateVersionOkListener(UpdateVersionActivity updateVersionActivity) {
		host = updateVersionActivity;
	}

	@Override
	public void onClick(View v) {
		host.setResult(1);
		host.finish();
	}

}
