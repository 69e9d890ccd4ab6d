/*
 * Closes TuiGuangActivity when its back control is tapped, and sets no result.
 */
package com.vellator.quchuan.activities.person;

import android.view.View;

class TuiGuangBackListener implements View.OnClickListener {
	final TuiGuangActivity host;

	TuiGuangBackListener(TuiGuangActivity tuiGuangActivity) {
		host = tuiGuangActivity;
	}

	@Override
	public void onClick(View v) {
		host.finish();
	}

}
