/*
 * Closes the nickname screen with result code 1008 and an empty "newNickname" extra. The confirm
 * path uses the same code, but with the typed value.
 */
package com.vellator.quchuan.activities.person;

import android.content.Intent;
import android.view.View;

class UpdateNicknameClearListener implements View.OnClickListener {
	final UpdateNicknameActivity host;

	UpdateNicknameClearListener(UpdateNicknameActivity updateNicknameActivity) {
		host = updateNicknameActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("newNickname", "");
		host.setResult(1008, intent);
		host.finish();
	}

}
