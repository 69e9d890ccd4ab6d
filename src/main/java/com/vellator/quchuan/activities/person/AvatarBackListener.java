/*
 * Back-button handler for PersonalDataActivity: it always returns result code 1041, with an
 * "updateState" extra of "yes" when state is 1 and "no" otherwise, then finishes.
 */
package com.vellator.quchuan.activities.person;

import android.content.Intent;
import android.view.View;

class AvatarBackListener implements View.OnClickListener {
	final PersonalDataActivity activity;

	AvatarBackListener(PersonalDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (activity.state == 1) {
			Intent intent = new Intent();
			intent.putExtra("updateState", "yes");
			activity.setResult(1041, intent);

		} else {
			Intent intent = new Intent();
			intent.putExtra("updateState", "no");
			activity.setResult(1041, intent);
		}
		activity.finish();
	}
}
