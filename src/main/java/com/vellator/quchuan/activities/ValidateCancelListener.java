/*
 * Cancel button of the number-confirmation screen. It returns RESULT_OK with the return extra set
 * to "cancle", which RegisterActivity treats as no confirmation, then closes the screen.
 */
package com.vellator.quchuan.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ValidateCancelListener implements View.OnClickListener {
    final ValidateCodeActivity activity;

    ValidateCancelListener(ValidateCodeActivity activity) {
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
