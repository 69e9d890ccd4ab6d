/*
 * Closes the order confirmation screen when its view is clicked, by finishing the
 * ConfirmOrderActivity it was built with.
 */
package com.vellator.quchuan.activities.store;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener {
	final ConfirmOrderActivity activity;

	BackClickListener(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
