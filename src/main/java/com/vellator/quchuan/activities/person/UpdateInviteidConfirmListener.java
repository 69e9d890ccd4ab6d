/*
 * Returns the typed invite id to the caller under "invitedId" with result code 1035, then closes.
 * An empty field shows a toast and keeps the screen open; the text is not trimmed, so spaces alone
 * still pass.
 */
package com.vellator.quchuan.activities.person;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class UpdateInviteidConfirmListener implements View.OnClickListener {
	final UpdateInviteidActivity host;

	UpdateInviteidConfirmListener(
			UpdateInviteidActivity updateInviteidActivity) {
		host = updateInviteidActivity;
	}

	@Override
	public void onClick(View v) {
		String inviteidContent = host.inviteIdInput.getText().toString();
		if (!inviteidContent.equals("")) {
			Intent intent = new Intent();
			intent.putExtra("invitedId", inviteidContent);
			host.setResult(1035, intent);
			host.finish();
		} else {
			Toast.makeText(host, "邀请码不能为空！", Toast.LENGTH_SHORT).show();
		}
	}

}
