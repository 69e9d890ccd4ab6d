/*
 * Dialog button handler: starts photo picking through pickPhoto(), then dismisses the activity's
 * dialog.
 */
package com.vellator.quchuan.activities.person;

import android.view.View;

class SelectPhotoListener implements View.OnClickListener {
	final PersonalDataActivity activity;

	SelectPhotoListener(PersonalDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.pickPhoto();
		activity.dialog.dismiss();
	}
}
