/*
 * Closes UpdateSexActivity with result code 1009 and an empty "sex" extra, matching what the back
 * key returns there.
 */
package com.vellator.quchuan.activities.person;

import android.content.Intent;
import android.view.View;

class UpdateSexClearListener implements View.OnClickListener {
	final UpdateSexActivity host;

	UpdateSexClearListener(UpdateSexActivity updateSexActivity) {
		host = updateSexActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("sex", "");
		host.setResult(1009, intent);
		host.finish();
	}
}
