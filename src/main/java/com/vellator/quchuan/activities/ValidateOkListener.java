/*
 * OK button of the confirmation screen. It returns the phone taken from the number extra under the
 * return key with RESULT_OK and closes, so RegisterActivity goes on to request a code for that
 * number.
 */
package com.vellator.quchuan.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ValidateOkListener implements View.OnClickListener {
    final ValidateCodeActivity activity;

    ValidateOkListener(ValidateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("return", activity.phone);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
