/*
 * Closes the change-password screen when its back control is tapped, and sets no result.
 */
package com.vellator.quchuan.activities.person;

import android.view.View;

class ChangePwBackListener implements View.OnClickListener {
	final ChangePwActivity host;

	ChangePwBackListener(ChangePwActivity changePwActivity) {
		host = changePwActivity;
	}

	@Override
	public void onClick(View v) {
		host.finish();
	}

}
