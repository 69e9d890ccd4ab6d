/*
 * Closes the call confirmation screen on confirm, handing back the host's phoneNumber under
 * "return" with RESULT_OK; the cancel path uses the same code with a different extra.
 */
package com.vellator.quchuan.activities.person;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CallPhoneConfirmListener implements View.OnClickListener {
	final CallPhoneActivity host;

	CallPhoneConfirmListener(CallPhoneActivity callPhoneActivity) {
		host = callPhoneActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("return", host.phoneNumber);
		host.setResult(Activity.RESULT_OK, intent);
		host.finish();
	}
}
