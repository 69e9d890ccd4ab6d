/*
 * Closes the call confirmation screen on cancel. It still reports RESULT_OK, but puts the text
 * "cancle" under "return", so the caller must tell a cancel apart by that extra, not by the result
 * code.
 */
package com.vellator.quchuan.activities.person;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CallPhoneCancelListener implements View.OnClickListener {
	final CallPhoneActivity host;

	CallPhoneCancelListener(CallPhoneActivity callPhoneActivity) {
		host = callPhoneActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("return", "cancle");
		host.setResult(Activity.RESULT_OK, intent);
		host.finish();
	}
}
