/*
 * Closes the ranking screen when its title back button is tapped.
 */
package com.vellator.quchuan.activities.earnings;

import android.view.View;

class RankBackClickListener implements View.OnClickListener{
	final PaiHangActivity activity;
	RankBackClickListener(PaiHangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
