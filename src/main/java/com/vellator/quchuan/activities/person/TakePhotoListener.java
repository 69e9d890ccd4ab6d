/*
 * Dialog button handler: calls takePhoto() first, then dismisses the activity's dialog.
 */
package com.vellator.quchuan.activities.person;

import android.view.View;

class TakePhotoListener implements View.OnClickListener {
	final PersonalDataActivity activity;

	TakePhotoListener(PersonalDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.takePhoto();
		activity.dialog.dismiss();
	}
}
