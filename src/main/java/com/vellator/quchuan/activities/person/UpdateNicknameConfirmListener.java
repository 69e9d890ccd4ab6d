/*
 * Returns the typed nickname to the caller under "newNickname" with result code 1008, then closes.
 * An empty field shows a toast and keeps the screen open; the text is not trimmed, so spaces alone
 * still pass.
 */
package com.vellator.quchuan.activities.person;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class UpdateNicknameConfirmListener implements View.OnClickListener {
	final UpdateNicknameActivity host;

	UpdateNicknameConfirmListener(
			UpdateNicknameActivity updateNicknameActivity) {
		host = updateNicknameActivity;
	}

	@Override
	public void onClick(View v) {
		String nicknameContent = host.nicknameInput.getText().toString();
		if (!nicknameContent.equals("")) {
			Intent intent = new Intent();
			intent.putExtra("newNickname", nicknameContent);
			host.setResult(1008, intent);
			host.finish();
		} else {
			Toast.makeText(host, "请重新输入！", Toast.LENGTH_SHORT).show();
		}
	}

}
