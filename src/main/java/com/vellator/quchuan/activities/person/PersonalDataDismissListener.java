/*
 * Dismisses the personal-data screen's dialog when the attached view is tapped, and leaves the
 * activity open.
 */
package com.vellator.quchuan.activities.person;

import android.view.View;

class PersonalDataDismissListener implements View.OnClickListener {
	final PersonalDataActivity host;

	PersonalDataDismissListener(PersonalDataActivity personalDataActivity) {
		host = personalDataActivity;
	}

	@Override
	public void onClick(View v) {
		host.dialog.dismiss();
	}

}
