/*
 * Confirm click: finishes with RESULT_OK and the extra "return" set to "yes". The cancel listener
 * sends the same result code, so callers must read the extra.
 */
package com.vellator.quchuan.activities.person;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class OutLoginOkListener implements View.OnClickListener {
	final OutLoginActivity activity;

	OutLoginOkListener(OutLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("return", "yes");
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
