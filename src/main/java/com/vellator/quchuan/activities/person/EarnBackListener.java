/*
 * Click handler that only closes the held EarnDetailActivity; it sets no result before calling
 * finish().
 */
package com.vellator.quchuan.activities.person;

import android.view.View;

class EarnBackListener implements View.OnClickListener {
	final EarnDetailActivity activity;

	EarnBackListener(EarnDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
