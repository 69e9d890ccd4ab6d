/*
 * Closes the invite-id screen with result code 1035 and an empty "invitedId" extra. The confirm
 * path uses the same code, but with the typed value.
 */
package com.vellator.quchuan.activities.person;

import android.content.Intent;
import android.view.View;

class UpdateInviteidClearListener implements View.OnClickListener {
	final UpdateInviteidActivity host;

	UpdateInviteidClearListener(UpdateInviteidActivity updateInviteidActivity) {
		host = updateInviteidActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("invitedId", "");
		host.setResult(1035, intent);
		host.finish();
	}

}
