/*
 * Closes the system settings screen when its back control is tapped, and sets no result.
 */
package com.vellator.quchuan.activities.person;

import android.view.View;

class SysSettingsBackListener implements View.OnClickListener {
	final SysSettingsActivity host;

	SysSettingsBackListener(SysSettingsActivity sysSettingsActivity) {
		host = sysSettingsActivity;
	}

	@Override
	public void onClick(View v) {
		host.finish();
	}

}
