/*
 * Click handler that only calls finish() on the held FeedBackActivity, without setting any result.
 */
package com.vellator.quchuan.activities.person;

import android.view.View;

class FeedBackBackListener implements View.OnClickListener {
	final FeedBackActivity activity;

	FeedBackBackListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
