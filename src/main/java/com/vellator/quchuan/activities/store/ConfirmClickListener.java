/*
 * Closes the exchange dialog with RESULT_OK and a "return" extra of "yes"; the caller has to read
 * that extra, because cancelling sends the same result code.
 */
package com.vellator.quchuan.activities.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final ExchangeDialogActivity activity;

    ConfirmClickListener(ExchangeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i =  new Intent();
        i.putExtra("return","yes");
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
