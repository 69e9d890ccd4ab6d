/*
 * Closes the earnings-rule screen when its title back button is tapped, by finishing the activity
 * it was given.
 */
package com.vellator.quchuan.activities.earnings;

import android.view.View;

class EarnRuleBackClickListener implements View.OnClickListener {
	final EarnRuleActivity activity;
	
	EarnRuleBackClickListener(EarnRuleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		
	}

}
