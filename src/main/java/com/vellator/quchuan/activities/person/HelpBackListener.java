/*
 * Click handler that only calls finish() on the held HelpCenterActivity, setting no result first.
 */
package com.vellator.quchuan.activities.person;

import android.view.View;

class HelpBackListener implements View.OnClickListener {
	final HelpCenterActivity activity;

	HelpBackListener(HelpCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
