/*
 * Cancel click: finishes with RESULT_OK and the extra "return" set to "cancle", spelled exactly
 * so, which callers must match. Only this extra separates it from the confirm click.
 */
package com.vellator.quchuan.activities.person;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class OutLoginCancelListener implements View.OnClickListener {
	final OutLoginActivity activity;

	OutLoginCancelListener(OutLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("return", "cancle");
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
